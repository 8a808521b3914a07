/*
 * Starts the app update when the dialog's confirm button is pressed. Above Honeycomb it queues the
 * APK with the system DownloadManager under the key "update" and posts a progress notification
 * with id 518. Otherwise, or if that path throws anything, it falls back to
 * VersionOp.startAdDownload.
 */
package brabelix.module;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import java.util.Map;

class UpdateClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final Map appInfo;

    UpdateClickListener(Context context, Map appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NotificationClick.clicked = false;
        // Clears any earlier notification with the same id before the new one is posted.
        NotificationUtil.getInstance(context).cancelNotifaction(518);
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                AppCommon.showToast(VersionOp.activity, "正在后台下载...");
                DownLoad load = new DownLoad(VersionOp.activity);
                NotificationUtil.getInstance(VersionOp.activity).notifaction(518, "开始下载", (String) appInfo.get("name"), appInfo.get("name") + "正在下载");
                // Using the fixed key "update" means a repeated confirm cancels the previous
                // update download first.
                load.startDown("update", (String) appInfo.get("name"), appInfo.get("name") + ".apk", (String) appInfo.get("appUrl"), false);
            } else {
                VersionOp.startAdDownload((String) appInfo.get("appUrl"), appInfo);
            }
        } catch (Exception | Error e) {
            VersionOp.startAdDownload((String) appInfo.get("appUrl"), appInfo);
        }
    }
}
