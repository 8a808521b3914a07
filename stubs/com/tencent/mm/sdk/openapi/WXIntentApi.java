/*
 * Unlike the WeChat SDK's own exchange with WeChat, this stub sends a plain ACTION_SEND Intent and
 * reports false only when no activity takes it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API object: sends what a request carries to the WeChat app
 * (package com.tencent.mm) as an ACTION_SEND Intent.
 */
class WXIntentApi implements IWXAPI {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    private final Context context;
    private String appId;

    WXIntentApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean sendReq(SendMessageToWX.Req req) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WECHAT_PACKAGE);
        intent.setType("image/*");
        intent.putExtra("appId", appId);
        intent.putExtra("transaction", req.transaction);
        intent.putExtra("scene", req.scene);
        if (req.message != null) {
            intent.putExtra("thumbData", req.message.thumbData);
            if (req.message.mediaObject != null) {
                intent.putExtra("imageData", req.message.mediaObject.imageData);
            }
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }
}
