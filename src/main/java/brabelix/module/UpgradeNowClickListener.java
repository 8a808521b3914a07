/*
 * Dialog button listener: a tap first stores its activity in VersionOp's static activity field and
 * then starts the download of url, so the download sees this dialog's activity.
 */
package brabelix.module;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "马上升级新版": downloads the new version with the progress dialog shown.
 */
class UpgradeNowClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final boolean forceUpdate;
    private final String url;

    UpgradeNowClickListener(Activity activity, boolean forceUpdate, String url) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VersionOp.activity = activity;
        VersionOp.startDownload(url, false);
    }
}
