/*
 * Runs the entry animation for the level icon of a LevelFailedDialog. Over 500 ms the icon spins
 * from -180 degrees, fades in, shrinks from ten times its size and slides its Y from two screen
 * heights away to the window y captured at the start. When goalScored is set, it comes from above
 * and an endlessly repeating confetti animation starts when the slide ends; otherwise it comes
 * from below.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.brasanex.goalit.R;

import animation.ScreenMetrics;

public class LevelIconAnimator implements Runnable {

    public final LevelFailedDialog dialog;

    public LevelIconAnimator(LevelFailedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int[] loc = new int[2];
        // Captures the icon's window position before the animators move it, for use as the end of
        // the slide; the view must already have a laid-out position for this to be meaningful.
        dialog.findViewById(R.id.ivLevelFC).getLocationInWindow(loc);

        AnimatorSet inAnimatorSet = new AnimatorSet();
        inAnimatorSet.playTogether(ObjectAnimator.ofFloat(dialog.findViewById(R.id.ivLevelFC), View.ROTATION, -180f, 0f),
                ObjectAnimator.ofFloat(dialog.findViewById(R.id.ivLevelFC), View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(dialog.findViewById(R.id.ivLevelFC), View.SCALE_X, 10f, 1f),
                ObjectAnimator.ofFloat(dialog.findViewById(R.id.ivLevelFC), View.SCALE_Y, 10f, 1f),
                ObjectAnimator.ofFloat(dialog.findViewById(R.id.ivLevelFC), View.Y, dialog.goalScored ? -ScreenMetrics.screenHeight * 2 : +ScreenMetrics.screenHeight * 2, loc[1]));
        inAnimatorSet.setDuration(500);
        inAnimatorSet.start();

        // Added after start(), which still works because the 500 ms set ends on a later frame.
        inAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (dialog.goalScored) {
                    ((LottieAnimationView) dialog.findViewById(R.id.lottie_goal)).setAnimation(R.raw.confeti_goal);
                    ((LottieAnimationView) dialog.findViewById(R.id.lottie_goal)).setRepeatCount(LottieDrawable.INFINITE);
                    ((LottieAnimationView) dialog.findViewById(R.id.lottie_goal)).playAnimation();
                }
            }
        });
    }
}
