package brabelix.view;

import com.melvabex.brabelix.R;

class LabelLayoutRunnable implements Runnable {
    final MyLabel label;

    LabelLayoutRunnable(MyLabel myLabel) {
        this.label = myLabel;
    }

    @Override
    public void run() {
        float textWidth = this.label.getX();
        float labelWidth = (float) this.label.textLayout.getWidth();
        float closeWdith = (float) this.label.iconView.getWidth();
        float editWidth = (float) this.label.leadingView.getWidth();
        float cursorWidth = (float) this.label.editContainer.getWidth();
        float height = this.label.getResources().getDimension(R.dimen.dp_5);
        float leftWidth = (float) this.label.innerButton.getWidth();
        float rightWidth = (float) this.label.outerButton.getWidth();
        // Left-aligned labels stay put. The buttons follow the leading view and container, with
        // dp_5 gaps.
        if (this.label.leftAligned) {
            this.label.innerButton.setX(editWidth + cursorWidth + height);
            this.label.outerButton.setX(editWidth + cursorWidth + leftWidth + height * 2.0f);
            return;
        }
        // Otherwise the label grows leftward by the container's growth; for example, 120 to 150
        // moves it 30px left. The buttons go to the left, and the halo and icon pin to the right
        // end.
        this.label.setX(textWidth + this.label.previousWidth - cursorWidth);
        this.label.outerButton.setX(0.0f);
        this.label.innerButton.setX(rightWidth + height);
        this.label.editContainer.setX(rightWidth + leftWidth + height * 2.0f);
        this.label.haloView.setX(labelWidth - closeWdith);
        this.label.iconView.setX(labelWidth - closeWdith);
    }
}
