/*
 * Looping Lottie water-drop animation placed over a TargetView, with a collected flag that fades
 * and shrinks it away or brings it back. set centres the view and fills rect in a runnable posted
 * on the parent, then restarts the water-drop animation on a loop. The view needs a parent when
 * set is called, and it keeps no reference to the target. setCollected flips the flag first and
 * then runs the matching animation, so isCollected returns the new value before the animation
 * ends.
 */
package app.board;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.airbnb.lottie.LottieAnimationView;
import com.brasanex.goalit.R;

import animation.TargetView;

public class WaterDropView extends LottieAnimationView {
    public boolean collected = false;
    /**
     * Filled in place by set, so getRect hands out the same object, which stays empty until set's
     * runnable runs.
     */
    public RectF rect = new RectF();
    public String tutString;

    public RectF getRect() {
        return rect;
    }

    public boolean isCollected() {
        return collected;
    }

    public WaterDropView(Context context) {
        super(context);
    }

    public void setTutString(String tutString) {
        this.tutString = tutString;
    }

    public void set(final TargetView view) {
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                view.getLocationInWindow(loc);
                setX(loc[0] + view.getWidth() / 2f - getWidth() / 2f);
                setY(loc[1] + view.getHeight() / 2f - getHeight() / 2f);
                rect.set(getX(), getY(), getX() + getWidth(), getY() + getHeight());
                // A running animation is cancelled before the resource is set again, so a second
                // set call starts it over.
                if (isAnimating()) {
                    WaterDropView.this.cancelAnimation();
                }
                setAnimation(R.raw.waterdrop);
                // Repeats without end until cancelAnimation is called.
                setRepeatCount(ValueAnimator.INFINITE);
                playAnimation();
            }
        });
    }

    /**
     * The flag changes immediately and the animation runs 1 s with a bounce. Uncollecting brings
     * alpha back along with scale.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
        AnimatorSet animatorSet = new AnimatorSet();
        // Both directions start from fixed values, not the current ones: collecting an already
        // collected drop shows it at full size and alpha again before it fades.
        if (collected) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(this, View.ALPHA, 1.f, 0.f),
                    ObjectAnimator.ofFloat(this, View.SCALE_X, 1.f, 0.f),
                    ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.f, 0.f)
            );
        } else {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(this, View.ALPHA, 0.f, 1.f),
                    ObjectAnimator.ofFloat(this, View.SCALE_X, 0.f, 1.f),
                    ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.f, 1.f)
            );
        }
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.start();
    }
}
