/*
 * Shows a MyLabel's inner and outer buttons while its edit text has focus and makes them invisible
 * when focus leaves. On losing focus, a label whose text is empty is also removed from layout with
 * GONE.
 */
package brabelix.view;

import android.view.View;

class LabelFocusListener implements View.OnFocusChangeListener {
    final MyLabel label;

    LabelFocusListener(MyLabel label) {
        this.label = label;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (this.label.editText.getText().length() == 0) {
                this.label.setVisibility(View.GONE);
            }
            // INVISIBLE keeps the buttons' space, so the rest of the label does not shift when
            // they hide.
            this.label.outerButton.setVisibility(View.INVISIBLE);
            this.label.innerButton.setVisibility(View.INVISIBLE);
        } else if (hasFocus) {
            this.label.outerButton.setVisibility(View.VISIBLE);
            this.label.innerButton.setVisibility(View.VISIBLE);
        }
    }
}
