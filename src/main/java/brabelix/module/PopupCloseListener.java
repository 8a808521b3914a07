/*
 * Click listener that closes the PopupWindow given to its constructor; the clicked view is not
 * used.
 */
package brabelix.module;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseListener implements View.OnClickListener {
    private final PopupWindow popupWindow;

    PopupCloseListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
