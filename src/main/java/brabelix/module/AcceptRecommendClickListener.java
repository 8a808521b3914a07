/*
 * Dialog button for accepting a recommendation. It points VersionOp.activity at the given
 * activity, then starts VersionOp.startRecommendDownload for the url and app name.
 */
package brabelix.module;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "接受推荐": downloads the recommended app with the progress dialog shown.
 */
class AcceptRecommendClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final boolean forceUpdate;
    private final String appName;
    private final String url;

    AcceptRecommendClickListener(Activity activity, boolean forceUpdate, String appName, String url) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
        this.appName = appName;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is set before the download starts because RecommendDownloadCallback shows its
        // failure toast through VersionOp.activity.
        VersionOp.activity = activity;
        VersionOp.startRecommendDownload(url, false, appName);
    }
}
