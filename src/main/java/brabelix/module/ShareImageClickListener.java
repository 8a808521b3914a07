/*
 * On click, decodes the image file at imagePath and wraps it, with a square thumbnail, in a WeChat
 * SDK media message sent to the timeline scene through Tools.wxApi. It then records the share
 * channel in Tools.shareChannel, closes the popup and logs two Umeng events whose values are read
 * from the "fenxiang.txt" shared store. Tools.wxApi must already be set up before any click,
 * because it is used without a check.
 */
package brabelix.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class ShareImageClickListener implements View.OnClickListener {
    private final String imagePath;
    private final PopupWindow popupWindow;
    private final Context context;

    ShareImageClickListener(String imagePath, PopupWindow popupWindow, Context context) {
        this.imagePath = imagePath;
        this.popupWindow = popupWindow;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Both the full image object and the thumbnail are built from this one decoded bitmap.
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail must be made before bmp.recycle(), because a recycled bitmap cannot be
        // scaled. It is always thumbnailSize square, whatever the source aspect ratio.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, Tools.thumbnailSize, Tools.thumbnailSize, true);
        bmp.recycle();
        msg.thumbData = Tools.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tools.appendTimestamp builds the transaction string from the "img" prefix, so each send
        // carries its own tag.
        req.transaction = Tools.appendTimestamp("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        Tools.wxApi.sendReq(req);

        // Set before the events fire, because the event map below reads this field.
        Tools.shareChannel = "微信朋友圈";
        popupWindow.dismiss();

        Map<String, String> dict = new HashMap<>();
        // The key joins the saved font and picture name with "__"; for example, font "A" and
        // picName "B" give "A__B".
        dict.put("font_picName", FileManager.loadShared(context, "fenxiang.txt", "font") + "__" + FileManager.loadShared(context, "fenxiang.txt", "picName"));
        dict.put("shareChannel", Tools.shareChannel);
        MobclickAgent.onEvent(context, "shareToWX", dict);
        // The second event's value is the stored "bigtext" entry, cast to String.
        MobclickAgent.onEvent(context, "bigText", (String) FileManager.loadShared(context, "fenxiang.txt", "bigtext"));
    }
}
