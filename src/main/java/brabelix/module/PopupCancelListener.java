/*
 * Click listener that dismisses the PopupWindow given to its constructor, whichever view was
 * clicked.
 */
package brabelix.module;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelListener implements View.OnClickListener {
    private final PopupWindow popupWindow;

    PopupCancelListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
