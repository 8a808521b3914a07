/*
 * Calls finish on BarChooseImg when the bound view is clicked.
 */
package brabelix.chooseimg;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final BarChooseImg barChooseImg;

    FinishClickListener(BarChooseImg barChooseImg) {
        this.barChooseImg = barChooseImg;
    }

    @Override
    public void onClick(View view) {
        barChooseImg.finish();
    }
}
