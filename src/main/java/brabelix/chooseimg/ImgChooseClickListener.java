/*
 * Calls openImgChoose on BarChooseImg when the bound view is clicked.
 */
package brabelix.chooseimg;

import android.view.View;

class ImgChooseClickListener implements View.OnClickListener {

    final BarChooseImg barChooseImg;

    ImgChooseClickListener(BarChooseImg barChooseImg) {
        this.barChooseImg = barChooseImg;
    }

    @Override
    public void onClick(View view) {
        barChooseImg.openImgChoose();
    }
}
