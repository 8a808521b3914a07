/*
 * Handles editor actions for a MyLabel's edit text: on the Done action it clears focus and hides
 * the soft keyboard using the edit text's application window token.
 */
package brabelix.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class LabelEditorActionListener implements TextView.OnEditorActionListener {
    final MyLabel label;
    private final Context context;

    LabelEditorActionListener(MyLabel label, Context context) {
        this.label = label;
        this.context = context;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Done drops focus and hides the keyboard.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Clearing focus ends editing on the label, so any focus listener on the edit text
            // runs its focus-lost branch.
            this.label.editText.clearFocus();
            InputMethodManager api = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With HIDE_NOT_ALWAYS the keyboard is hidden unless it was shown with SHOW_FORCED.
            api.hideSoftInputFromWindow(this.label.editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Every action, Done or not, is reported as handled, so the widget's default action
        // handling does not run.
        return true;
    }
}
