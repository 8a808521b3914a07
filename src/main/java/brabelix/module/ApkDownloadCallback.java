/*
 * Handles the reply to an APK download: a reply type above 1 replaces the cached APK named after
 * the app with the received stream and installs it, while lower types show a failure toast.
 */
package brabelix.module;

import java.io.InputStream;
import java.util.Map;

class ApkDownloadCallback implements ReqInternet.InternetCallback {
    private final Map appInfo;

    ApkDownloadCallback(final Map appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public void loaded(int type, String url, Object obj) {
        if (type > 1) {
            FileManager.delSDFile("cache/" + appInfo.get("name") + ".apk", 1);
            VersionOp.install(FileManager.saveSDFile("cache/" + appInfo.get("name") + ".apk", (InputStream) obj, false));
        } else {
            AppCommon.showToast(VersionOp.activity, "下载失败");
        }
        // Runs on both outcomes, so the download dialog is closed whether or not the file arrived.
        VersionOp.dimiseDialog();
    }
}
