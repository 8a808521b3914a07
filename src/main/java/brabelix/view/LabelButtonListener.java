package brabelix.view;

import android.view.View;
import android.view.ViewGroup;

import com.melvabex.brabelix.R;

/**
 * The label's buttons: the swap button moves the text to the dot's other side, the delete button
 * takes the label off the poster.
 */
class LabelButtonListener implements View.OnClickListener {
    final MyLabel label;

    LabelButtonListener(MyLabel label) {
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mylabel_btn_ex_right) {
            label.swapSides();
        } else if (label.getParent() != null) {
            ((ViewGroup) label.getParent()).removeView(label);
        }
    }
}
