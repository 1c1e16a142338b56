/*
 * When the animator this listener is attached to ends, it shrinks the tutorial window's hand icon
 * to 70% and back over one second. It then starts the window's handAnimator. The pulse set is kept
 * in the window's pulseAnimator field, so the window can reach the running pulse.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Once the watched animation ends, pulses the tutorial view once
 * (scale down and back up) and then starts the window's next animator.
 */
public class PulseAnimationListener extends AnimatorListenerAdapter {

    public final TutorialWindow tutorialWindow;

    public PulseAnimationListener(TutorialWindow tutorialWindow) {
        this.tutorialWindow = tutorialWindow;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // A new set is built on every end event and replaces whatever pulseAnimator held before.
        this.tutorialWindow.pulseAnimator = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.tutorialWindow.handIcon, View.SCALE_X, 1.0f, 0.7f, 1.0f);
        // Both axes run the same 1.0, 0.7, 1.0 keyframes together, so the icon keeps its
        // proportions while it shrinks.
        this.tutorialWindow.pulseAnimator.playTogether(scaleX, ObjectAnimator.ofFloat(this.tutorialWindow.handIcon, View.SCALE_Y, 1.0f, 0.7f, 1.0f));
        // Three evenly spaced keyframes split the 1000 ms into about 500 ms down and 500 ms back
        // up.
        this.tutorialWindow.pulseAnimator.setDuration(1000L);
        this.tutorialWindow.pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The hand animation is chained to the pulse's end, so it begins only after the
                // icon is back to full size.
                PulseAnimationListener.this.tutorialWindow.handAnimator.start();
            }
        });
        this.tutorialWindow.pulseAnimator.start();
    }
}
