package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the QQ SDK (not served): hands a share request on to the QQ app (package
 * com.tencent.mobileqq) as an Intent carrying the request's parameters, and answers the listener
 * with the app's result (onActivityResult). A local picture that does not exist is answered with
 * error -6 without starting anything.
 */
public class Tencent {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final int REQUEST_SHARE = 10103;
    private final String appId;
    private IUiListener pendingListener;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * This stub ignores the Context, which the QQ SDK's createInstance uses to set up its
     * instance.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "shareToQQ", params, params.getString("imageLocalUrl"), listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        ArrayList<String> images = params.getStringArrayList("imageUrl");
        share(activity, "shareToQzone", params, images == null || images.isEmpty() ? null : images.get(0), listener);
    }

    private void share(Activity activity, String action, Bundle params, String localImage, IUiListener listener) {
        if (localImage == null || !new File(localImage).exists()) {
            listener.onError(new UiError(-6, "分享图片不存在", localImage));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        intent.setType("image/*");
        intent.putExtra("appId", appId);
        intent.putExtra("action", action);
        intent.putExtras(params);
        try {
            pendingListener = listener;
            activity.startActivityForResult(intent, REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            pendingListener = null;
            listener.onError(new UiError(-1, "未安装QQ", e.getMessage()));
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || pendingListener == null) {
            return false;
        }
        IUiListener listener = pendingListener;
        pendingListener = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
