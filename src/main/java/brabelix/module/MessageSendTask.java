/*
 * Runnable that puts off a ReqInternet.notifyHandler call, with the handler, url and params
 * captured at construction, until some thread runs it.
 */
package brabelix.module;

import android.os.Handler;

import java.util.Map;

class MessageSendTask implements Runnable {
    private final Handler handler;
    private final String url;
    private final Map<String, String> params;

    MessageSendTask(Handler handler, String url, Map<String, String> params) {
        this.handler = handler;
        this.url = url;
        this.params = params;
    }

    public void run() {
        ReqInternet.notifyHandler(handler, url, params);
    }
}
