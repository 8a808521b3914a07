/*
 * Timer task whose only effect, when it fires, is setting Tools.exitPending back to false.
 */
package brabelix.module;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    @Override
    public void run() {
        Tools.exitPending = false;
    }
}
