/*
 * Receives the download result for a recommended app. When the type is above 1, the old
 * cache/<appName>.apk is deleted, the stream is written there, and the saved file goes to
 * VersionOp.installAD. Otherwise a failure toast is shown and VersionOp's dialog is dismissed.
 */
package brabelix.module;

import java.io.InputStream;

/**
 * Saves the recommended app as cache/<appName>.apk and opens its installer.
 */
class RecommendDownloadCallback implements ReqInternet.InternetCallback {
    private final String appName;

    RecommendDownloadCallback(String appName) {
        this.appName = appName;
    }

    @Override
    public void loaded(int type, String url, Object obj) {
        if (type > 1) {
            FileManager.delSDFile("cache/" + appName + ".apk", 1);
            // saveSDFile returns null when writing fails or is interrupted, and installAD receives
            // that null unchanged.
            VersionOp.installAD(FileManager.saveSDFile("cache/" + appName + ".apk", (InputStream) obj, false));
        } else {
            AppCommon.showToast(VersionOp.activity, "下载失败");
            VersionOp.dimiseDialog();
        }
    }
}
