/*
 * Posts, updates and cancels download notifications by id. Each getInstance creates a new wrapper
 * around the application context. On Android 8 and later, it also registers the low-importance
 * "download" channel; registering an existing channel again is accepted. notifaction stores its
 * title in a static field, so a later changeProgress on any instance reuses that title, with the
 * new text as both ticker and body.
 */
package brabelix.module;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.melvabex.brabelix.R;

/**
 * The download notifications, on the system NotificationManager.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "download";
    /**
     * This field is shared by all instances, so the most recent notifaction call decides the
     * title, even for a different id.
     */
    private static String title = "";
    private final Context context;
    private final NotificationManager manager;

    private NotificationUtil(Context context) {
        // Only the application context is kept, so the wrapper holds on to no activity.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static NotificationUtil getInstance(Context context) {
        return new NotificationUtil(context);
    }

    public void notifaction(int id, String ticker, String title, String text) {
        NotificationUtil.title = title;
        manager.notify(id, build(ticker, title, text));
    }

    public void changeProgress(int id, String text) {
        manager.notify(id, build(text, title, text));
    }

    public void cancelNotifaction(int id) {
        manager.cancel(id);
    }

    private Notification build(String ticker, String title, String text) {
        // The builder that takes a channel exists only from API 26. Older versions use the
        // constructor that takes only a context.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        return builder.setSmallIcon(R.drawable.ic_launcher).setTicker(ticker)
                .setContentTitle(title).setContentText(text).build();
    }
}
