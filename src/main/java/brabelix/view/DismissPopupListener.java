/*
 * Click listener that closes the given PopupWindow only when dismissOnClick was true at
 * construction; otherwise a click does nothing here. The DiyPopup reference is kept in a field but
 * onClick never reads it.
 */
package brabelix.view;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupListener implements View.OnClickListener {
    final DiyPopup popup;
    private final boolean dismissOnClick;
    private final PopupWindow window;

    DismissPopupListener(DiyPopup popup, boolean dismissOnClick, PopupWindow window) {
        this.popup = popup;
        this.dismissOnClick = dismissOnClick;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (this.dismissOnClick) {
            this.window.dismiss();
        }
    }
}
