/*
 * Camera button of the image popup. It closes the popup, then asks for a photo to be captured into
 * Tools.tempImageUri, with a result expected.
 */
package brabelix.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Opens the camera, which writes its picture to Tools.tempImageUri.
 */
class CameraClickListener implements View.OnClickListener {
    private final Context context;
    private final PopupWindow popupWindow;

    CameraClickListener(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // The context must be an Activity for the result request to work. Request code 1 equals
        // ChooseImage.REQUEST_CAMERA, which reads the picture back from the same Uri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Tools.tempImageUri);
        ((Activity) context).startActivityForResult(intent, 1);
    }
}
