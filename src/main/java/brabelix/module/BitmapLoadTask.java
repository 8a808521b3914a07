/*
 * Loads a bitmap through ReqInternet.loadBitmap using path and source, then posts it to the
 * handler. The message has what 2 when the bitmap is non-null, and what 0 with a null object
 * otherwise.
 */
package brabelix.module;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapLoadTask implements Runnable {
    private final String path;
    private final Handler handler;
    private final String source;

    BitmapLoadTask(String path, String source, Handler handler) {
        this.path = path;
        this.source = source;
        this.handler = handler;
    }

    public void run() {
        Bitmap bitmap = ReqInternet.loadBitmap(path, source);
        Message msg = handler.obtainMessage(bitmap == null ? 0 : 2, bitmap);
        handler.sendMessage(msg);
    }
}
