package brabelix.module;

import android.os.Handler;

class MessageSendTask implements Runnable {
    private final Handler handler;
    private final String url;

    MessageSendTask(Handler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    public void run() {
        ReqInternet.notifyHandler(handler, url);
    }
}
