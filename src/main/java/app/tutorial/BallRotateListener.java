/*
 * When the watched animation ends, wobbles the star at position index in playing.stars between 30
 * and -30 degrees, and the rotation's own end listener then shrinks it from double size to normal,
 * so the two steps run strictly in sequence.
 */
package app.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.brasanex.goalit.Playing;

public class BallRotateListener extends AnimatorListenerAdapter {

    public final Playing playing;
    public final int index;

    public BallRotateListener(Playing playing, int index) {
        this.playing = playing;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ObjectAnimator animatorRotation = ObjectAnimator.ofFloat(playing.stars.get(index), View.ROTATION, 30, -30);
        animatorRotation.setDuration(100);
        // A repeat count of 5 gives six 100 ms passes, 600 ms in all; with REVERSE they alternate
        // direction, so the sixth pass runs backwards and the star is left at 30 degrees.
        animatorRotation.setRepeatCount(5);
        animatorRotation.setRepeatMode(ValueAnimator.REVERSE);
        animatorRotation.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AnimatorSet animatorSetScale = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(playing.stars.get(index), View.SCALE_X, 2f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(playing.stars.get(index), View.SCALE_Y, 2f, 1f);
                animatorSetScale.playTogether(scaleX, scaleY);
                animatorSetScale.setDuration(500);
                animatorSetScale.start();
            }
        });
        animatorRotation.start();
    }

}
