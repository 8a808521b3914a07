package brabelix.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppCommon {
    /**
     * Download callbacks call this on their worker thread, so the toast is posted to the main one.
     */
    public static void showToast(Context context, String text) {
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, text));
    }
}
