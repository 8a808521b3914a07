/*
 * Click handler that shares a local image with a WeChat friend. It decodes the file, puts it with
 * a square thumbnail into a media message and sends the request through Tools.wxApi. Afterwards it
 * records the channel, dismisses the popup and logs the same two MobclickAgent events as the QQ
 * share listeners, with values taken from the "fenxiang.txt" shared store.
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

class WeChatShareListener implements View.OnClickListener {
    private final PopupWindow popupWindow;
    private final Context context;
    private final String imagePath;

    WeChatShareListener(String imagePath, PopupWindow popupWindow, Context context) {
        this.imagePath = imagePath;
        this.popupWindow = popupWindow;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Bitmap bitmap = BitmapFactory.decodeFile(this.imagePath);
        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage wxMessage = new WXMediaMessage();
        wxMessage.mediaObject = imageObject;

        // The thumbnail is scaled from the full bitmap, so it must be created before recycle frees
        // that bitmap; the image object was built from the bitmap even earlier.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, Tools.thumbnailSize, Tools.thumbnailSize, true);
        bitmap.recycle();
        wxMessage.thumbData = Tools.bmpToByteArray(thumbBitmap, true);

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // The transaction id is produced by Tools.appendTimestamp from the prefix "img".
        request.transaction = Tools.appendTimestamp("img");
        request.message = wxMessage;
        request.scene = 0;

        Tools.wxApi.sendReq(request);

        // The channel is set before the analytics map is built, because the shareChannel entry
        // reads this value back.
        Tools.shareChannel = "微信好友";
        this.popupWindow.dismiss();

        Map<String, String> data = new HashMap<String, String>();
        Object font = FileManager.loadShared(this.context, "fenxiang.txt", "font");
        Object picName = FileManager.loadShared(this.context, "fenxiang.txt", "picName");
        data.put("font_picName", font + "__" + picName);
        data.put("shareChannel", Tools.shareChannel);
        MobclickAgent.onEvent(this.context, "shareToWX", data);
        MobclickAgent.onEvent(this.context, "bigText", (String) FileManager.loadShared(this.context, "fenxiang.txt", "bigtext"));
    }
}
