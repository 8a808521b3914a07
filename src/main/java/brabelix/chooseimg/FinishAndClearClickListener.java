/*
 * Finishes the ChooseImage screen, then calls the static clearAllChoosed on the class rather than
 * on the finished instance.
 */
package brabelix.chooseimg;

import android.view.View;

class FinishAndClearClickListener implements View.OnClickListener {

    final ChooseImage chooseImage;

    FinishAndClearClickListener(ChooseImage chooseImage) {
        this.chooseImage = chooseImage;
    }

    @Override
    public void onClick(View view) {
        chooseImage.finish();
        ChooseImage.clearAllChoosed();
    }
}
