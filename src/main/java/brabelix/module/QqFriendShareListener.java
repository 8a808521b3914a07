/*
 * Click handler that shares one local image with a QQ friend through the Tencent SDK, closes the
 * share popup and logs the share to MobclickAgent. Errors from the share reach a
 * QqFriendShareErrorListener. The stored context is cast to Activity for shareToQQ, so it must be
 * an Activity. The analytics values come from the font, picName and bigtext entries of the
 * "fenxiang.txt" shared store.
 */
package brabelix.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class QqFriendShareListener implements View.OnClickListener {
    private final String imagePath;
    private final Context context;
    private final Tencent tencent;
    private final PopupWindow popupWindow;

    QqFriendShareListener(String imagePath, Context context, Tencent tencent, PopupWindow popupWindow) {
        this.imagePath = imagePath;
        this.context = context;
        this.tencent = tencent;
        this.popupWindow = popupWindow;
    }

    public void onClick(View view) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", this.imagePath);
        params.putString("appName", this.context.getString(com.melvabex.brabelix.R.string.app_name));

        this.tencent.shareToQQ((Activity) this.context, params, new QqFriendShareErrorListener(this, this.context));

        // The channel is set before the analytics map is built, because the shareChannel entry
        // reads it back.
        Tools.shareChannel = "QQ好友";
        this.popupWindow.dismiss();

        Map<String, String> data = new HashMap<String, String>();
        Object font = FileManager.loadShared(this.context, "fenxiang.txt", "font");
        Object picName = FileManager.loadShared(this.context, "fenxiang.txt", "picName");
        // The two values are joined with a double underscore, so font "A" and picName "B" give
        // "A__B".
        data.put("font_picName", font + "__" + picName);
        data.put("shareChannel", Tools.shareChannel);
        MobclickAgent.onEvent(this.context, "shareToWX", data);
        MobclickAgent.onEvent(this.context, "bigText", (String) FileManager.loadShared(this.context, "fenxiang.txt", "bigtext"));
    }
}
