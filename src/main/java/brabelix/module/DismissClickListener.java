/*
 * View click listener bound to one PopupWindow at construction; any click on the view dismisses
 * that popup.
 */
package brabelix.module;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements View.OnClickListener {

	private final PopupWindow popupWindow;

	DismissClickListener(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}
}
