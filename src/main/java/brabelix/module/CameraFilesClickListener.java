package brabelix.module;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import brabelix.chooseimg.ChooseImage;

/**
 * Opens the photo picker, unless the popup is already over it.
 */
class CameraFilesClickListener implements View.OnClickListener {
    private final Context context;
    private final PopupWindow popupWindow;

    CameraFilesClickListener(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // Over the picker the popup only closes: the picker is the album.
        if (!(context instanceof ChooseImage)) {
            context.startActivity(new Intent(context, ChooseImage.class));
        }
    }
}
