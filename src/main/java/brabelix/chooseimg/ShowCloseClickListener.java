/*
 * Closes the image preview without a choice by setting returnedWithoutSelection to true before
 * finishing, so the flag is already set when the screen closes.
 */
package brabelix.chooseimg;

import android.view.View;

class ShowCloseClickListener implements View.OnClickListener {

    final ChooseImgShow chooseImgShow;

    ShowCloseClickListener(ChooseImgShow chooseImgShow) {
        this.chooseImgShow = chooseImgShow;
    }

    @Override
    public void onClick(View view) {
        ChooseImage.returnedWithoutSelection = true;
        chooseImgShow.finish();
    }
}
