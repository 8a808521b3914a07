/*
 * Closes the BarChooseImg panel through closePanel when the bound view is clicked.
 */
package brabelix.chooseimg;

import android.view.View;

class ClosePanelClickListener implements View.OnClickListener {

    final BarChooseImg barChooseImg;

    ClosePanelClickListener(BarChooseImg barChooseImg) {
        this.barChooseImg = barChooseImg;
    }

    @Override
    public void onClick(View view) {
        barChooseImg.closePanel();
    }
}
