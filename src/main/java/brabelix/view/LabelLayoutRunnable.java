/*
 * Places a MyLabel's parts from their current widths. Left-aligned labels put the inner and then
 * the outer button to the right of the leading view and edit container, with a 5dp gap before
 * each. Otherwise the label is shifted left by its growth, and the outer button, inner button and
 * edit container are ordered from x = 0.
 */
package brabelix.view;

import com.melvabex.brabelix.R;

class LabelLayoutRunnable implements Runnable {
    final MyLabel label;

    LabelLayoutRunnable(MyLabel myLabel) {
        this.label = myLabel;
    }

    @Override
    public void run() {
        float labelX = this.label.getX();
        float labelWidth = this.label.textLayout.getWidth();
        float iconWidth = this.label.iconView.getWidth();
        float editWidth = this.label.leadingView.getWidth();
        float containerWidth = this.label.editContainer.getWidth();
        float gap = this.label.getResources().getDimension(R.dimen.dp_5);
        float leftWidth = this.label.innerButton.getWidth();
        float rightWidth = this.label.outerButton.getWidth();
        if (this.label.leftAligned) {
            this.label.innerButton.setX(editWidth + containerWidth + gap);
            this.label.outerButton.setX(editWidth + containerWidth + leftWidth + gap * 2.0f);
            return;
        }
        // Keeps the right edge fixed: LabelTextWatcher saves previousWidth before each text
        // change, so if the container grew from 100 to 140 the label moves 40 to the left.
        this.label.setX(labelX + this.label.previousWidth - containerWidth);
        this.label.outerButton.setX(0.0f);
        this.label.innerButton.setX(rightWidth + gap);
        this.label.editContainer.setX(rightWidth + leftWidth + gap * 2.0f);
        // The halo and the icon both sit at the right end of the text layout, iconWidth in from
        // its edge.
        this.label.haloView.setX(labelWidth - iconWidth);
        this.label.iconView.setX(labelWidth - iconWidth);
    }
}
