package brabelix.chooseimg;

import android.view.View;

class ShowConfirmClickListener implements View.OnClickListener {

    final ChooseImgShow chooseImgShow;

    ShowConfirmClickListener(ChooseImgShow chooseImgShow) {
        this.chooseImgShow = chooseImgShow;
    }

    @Override
    public void onClick(View view) {
        // Confirming keeps the chosen picture; ChooseImage then returns it.
        ChooseImage.returnedWithoutSelection = false;
        chooseImgShow.finish();
    }
}
