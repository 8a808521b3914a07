/*
 * Holds a context and a text so that a short toast can be queued as a Runnable and shown later, on
 * whatever thread runs it.
 */
package brabelix.module;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows AppCommon's toast on the main thread.
 */
class ToastRunnable implements Runnable {
    private final Context context;
    private final String text;

    ToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
