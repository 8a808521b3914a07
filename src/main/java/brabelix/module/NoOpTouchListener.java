/*
 * Touch listener that consumes nothing, since returning false lets every touch event carry on to
 * the view's own handling.
 */
package brabelix.module;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
