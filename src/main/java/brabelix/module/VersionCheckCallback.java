/*
 * Handles the reply to a version check. The first JSON record gives the newest version code,
 * release notes, download URL, an appNum threshold and an optional advert package. The newest code
 * is stored in VersionOp.newestVersion and compared with the installed version. Manual checks
 * report errors and the up-to-date case by toast, while automatic checks stay silent unless a
 * dialog is due.
 */
package brabelix.module;

import android.app.Activity;

import java.util.Map;

class VersionCheckCallback implements ReqInternet.InternetCallback {
    private final boolean manual;
    private final Activity activity;

    VersionCheckCallback(boolean manual, Activity activity) {
        this.manual = manual;
        this.activity = activity;
    }

    @Override
    public void loaded(int type, String url, Object obj) {
        // The progress dialog is dismissed only for manual checks.
        if (manual)
            VersionOp.progressDialog.dismiss();
        // Type 0 is shown as a connection error; type 1 falls through to the last branch, which
        // toasts the reply text.
        if (type == 0) {
            if (manual)
                AppCommon.showToast(VersionOp.activity, "服务器连接错误，请稍后再试");
        } else if (type > 1) {
            String verName = VersionOp.getVerName(VersionOp.activity);
            int installedVersion = VersionOp.verNameToNumber(verName);
            String code, content, url1;
            int appnum;

            try {
                Map<String, String> map = StringManager.getListMapByJson(
                        obj.toString()).get(0);
                code = map.get("code");
                FileManager.saveShared(activity, "appraise", "appraise", map.get("appraise"));
                VersionOp.newestVersion = VersionOp.verNameToNumber(code);
                content = map.get("content");
                appnum = Integer.parseInt(map.get("appNum"));
                url1 = map.get("url");
                // When already current, the advert dialog appears if adBag names a package that is
                // not installed.
                if (installedVersion >= VersionOp.newestVersion) {
                    if (manual)
                        AppCommon.showToast(VersionOp.activity, "已是最新版本，无需更新");

                    String AD = map.get("adBag");
                    if (!"".equals(AD) && !VersionOp.isContainPackage(AD, activity))
                        VersionOp.showADUpdataDialog(activity, verName, AD, map.get("adContent"), map.get("adUrl"), false);
                }
            } catch (Exception e) {
                if (manual)
                    AppCommon.showToast(VersionOp.activity, "获取新版本错误，请稍后再试");
                // Returning here keeps the dialog logic below from running after a parse failure.
                return;
            }
            // An update is offered only for a newer version than the installed one.
            if (appnum == 0 && VersionOp.newestVersion > installedVersion)
                VersionOp.showUpdataDialog(activity, verName, code, content, url1, true);
            else if (VersionOp.newestVersion > installedVersion && (manual || (VersionOp.newestVersion - installedVersion) >= appnum))
                VersionOp.showUpdataDialog(activity, verName, code, content, url1, false);
        } else {
            if (manual) {
                AppCommon.showToast(activity, obj.toString());
            }
        }
    }
}
