package brabelix.view;

import android.view.View;
import android.view.ViewGroup;

import com.melvabex.brabelix.MainActivity;
import com.melvabex.brabelix.R;

import java.util.List;

import brabelix.module.StringManager;

/**
 * The label's buttons: the swap button moves the text to the dot's other side, the delete button
 * takes the label off the poster and out of MainActivity's labels.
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
            List<MyLabel> labels = ((MainActivity) label.getContext()).labels;
            labels.remove(label);
            StringManager.isLabelMode = !labels.isEmpty();
        }
    }
}
