/*
 * Handler that turns each message it receives into a call to an InternetCallback for one url,
 * after first rebuilding the message with ReqInternet.buildMessage.
 */
package brabelix.module;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
    private final ReqInternet.InternetCallback callback;
    private final String url;

    CallbackHandler(ReqInternet.InternetCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage(Message msg) {
        // With a null callback, every message is dropped without being rebuilt.
        if (callback != null) {
            msg = ReqInternet.buildMessage(url, msg);
            callback.loaded(msg.what, url, msg.obj);
        }
    }
}
