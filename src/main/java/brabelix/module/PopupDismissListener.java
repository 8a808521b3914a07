/*
 * Click listener that dismisses its stored PopupWindow on every click, ignoring which view fired.
 */
package brabelix.module;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    private final PopupWindow popupWindow;

    PopupDismissListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
