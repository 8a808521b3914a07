package brabelix.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen popup over content; a tap on it closes it when dismissOnClick is set.
 */
public class DiyPopup {
    final PopupWindow window;

    public DiyPopup(View content, boolean dismissOnClick) {
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        content.setOnClickListener(new DismissPopupListener(this, dismissOnClick, window));
    }
}
