/*
 * Builds and starts a pulse for a MyLabel in which the icon swells and shrinks, and then the halo
 * grows and fades. One AnimatorSet chains the two phases. A LabelAnimatorListener on the halo's
 * scaleX animator shows the halo when that phase starts, then hides it and starts the same set
 * again when it ends, so the set replays after every run.
 */
package brabelix.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class LabelAnimationRunnable implements Runnable {
    final MyLabel label;

    LabelAnimationRunnable(MyLabel myLabel) {
        this.label = myLabel;
    }

    @Override
    public void run() {
        // The halo is hidden up front and made visible only when its phase begins, so it does not
        // show during the start delay or the icon phase.
        this.label.haloView.setVisibility(View.GONE);
        AnimatorSet animatorSet = new AnimatorSet();
        // Each 600ms pass fades the halo from fully opaque to clear.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this.label.haloView, "alpha", 1.0f, 0.0f);
        fadeAnimator.setRepeatCount(1);
        // The halo restarts, so it plays 0.4 to 1.2 twice over 1200ms. The icon reverses, so it
        // goes 0.8 to 1.1 and back in 400ms.
        fadeAnimator.setRepeatMode(ValueAnimator.RESTART);
        fadeAnimator.setDuration(600);
        ObjectAnimator haloScaleX = ObjectAnimator.ofFloat(this.label.haloView, "scaleX", 0.4f, 1.2f);
        haloScaleX.setRepeatCount(1);
        haloScaleX.setRepeatMode(ValueAnimator.RESTART);
        haloScaleX.setDuration(600);
        ObjectAnimator haloScaleY = ObjectAnimator.ofFloat(this.label.haloView, "scaleY", 0.4f, 1.2f);
        haloScaleY.setRepeatCount(1);
        haloScaleY.setRepeatMode(ValueAnimator.RESTART);
        haloScaleY.setDuration(600);
        ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(this.label.iconView, "scaleX", 0.8f, 1.1f);
        iconScaleX.setRepeatCount(1);
        iconScaleX.setRepeatMode(ValueAnimator.REVERSE);
        iconScaleX.setDuration(200);
        ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(this.label.iconView, "scaleY", 0.8f, 1.1f);
        iconScaleY.setRepeatCount(1);
        iconScaleY.setRepeatMode(ValueAnimator.REVERSE);
        iconScaleY.setDuration(200);
        // The set's interpolator is applied to every child animator, so each pass eases out.
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // Ties iconScaleY to iconScaleX so both icon axes scale in step.
        animatorSet.playTogether(iconScaleX, iconScaleY);
        // The halo phase waits for iconScaleX's full 400ms, so one run takes about 500ms delay +
        // 400ms + 1200ms = 2100ms.
        animatorSet.play(haloScaleX).with(fadeAnimator).with(haloScaleY).after(iconScaleX);
        // Listening on haloScaleX alone is enough, since the three halo animators share the same
        // duration and repeats.
        haloScaleX.addListener(new LabelAnimatorListener(this, animatorSet));
        // The delay applies on each start() call, including every restart made by the listener.
        animatorSet.setStartDelay(500);
        animatorSet.start();
    }
}
