/*
 * Listener on the halo scaleX animator of a LabelAnimationRunnable: it shows the halo when that
 * animator starts, and when it ends it hides the halo and starts the shared AnimatorSet again,
 * which makes the pulse repeat. Repeat and cancel callbacks do nothing.
 */
package brabelix.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

class LabelAnimatorListener implements Animator.AnimatorListener {
    final LabelAnimationRunnable runnable;
    private final AnimatorSet animatorSet;

    LabelAnimatorListener(LabelAnimationRunnable labelAnimationRunnable, AnimatorSet animatorSet) {
        this.runnable = labelAnimationRunnable;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.runnable.label.haloView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.runnable.label.haloView.setVisibility(View.GONE);
        // Starting the set from inside the end callback replays the whole sequence, including the
        // start delay and the icon phase.
        this.animatorSet.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
