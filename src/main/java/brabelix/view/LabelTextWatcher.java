/*
 * Keeps a MyLabel's text fitted while the user types. Before each change it saves the edit
 * container's width into previousWidth, which LabelLayoutRunnable uses to hold a right-aligned
 * label's edge in place. After each change it calls refitText with the edit text's current size.
 */
package brabelix.view;

import android.text.Editable;
import android.text.TextWatcher;

class LabelTextWatcher implements TextWatcher {
    final MyLabel label;

    LabelTextWatcher(MyLabel label) {
        this.label = label;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.label.refitText(this.label.editText.getText().toString(), this.label.editText.getWidth(), this.label.editText.getHeight(), this.label.editText, 2);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Reads the width before the edit takes effect, so it is the pre-change width that
        // LabelLayoutRunnable subtracts from.
        this.label.previousWidth = this.label.editContainer.getWidth();
    }
}
