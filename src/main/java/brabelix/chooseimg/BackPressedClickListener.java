/*
 * Routes a click to the ChooseImage screen's onBackPressed, so any view can act as its back
 * button.
 */
package brabelix.chooseimg;

import android.view.View;

class BackPressedClickListener implements View.OnClickListener {

    final ChooseImage chooseImage;

    BackPressedClickListener(ChooseImage chooseImage) {
        this.chooseImage = chooseImage;
    }

    @Override
    public void onClick(View view) {
        chooseImage.onBackPressed();
    }
}
