/*
 * Routes a click to the static BarChooseImg.openCamera, passing the panel this listener was built
 * for.
 */
package brabelix.chooseimg;

import android.view.View;

class CameraClickListener implements View.OnClickListener {

    final BarChooseImg barChooseImg;

    CameraClickListener(BarChooseImg barChooseImg) {
        this.barChooseImg = barChooseImg;
    }

    @Override
    public void onClick(View view) {
        BarChooseImg.openCamera(barChooseImg);
    }
}
