/*
 * Shows a collectible dot image named "dot_<index>", centered over a TargetView, and records its
 * bounds in rect. setCollected stores the flag and plays a 500 ms bouncing animation. Collecting
 * fades the dot out and shrinks it; uncollecting grows it back.
 */
package app.board;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import animation.TargetView;
import androidx.appcompat.widget.AppCompatImageView;

public class DotView extends AppCompatImageView {

    public Context context;
    public boolean collected = false;
    public String tutString;
    public RectF rect = new RectF();
    public int index = 1;

    public DotView(Context context) {
        super(context, null);
        this.context = context;
    }

    public int getIndex() {
        return index;
    }

    public RectF getRect() {return rect;}

    public boolean isCollected() {
        return collected;
    }

    public void set(TargetView target) {
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                int[] loc=new int[2];
                target.getLocationInWindow(loc);
                DotView.this.setX(loc[0] + target.getWidth() / 2f - DotView.this.getWidth() / 2f);
                DotView.this.setY(loc[1] + target.getHeight() / 2f - DotView.this.getHeight() / 2f);

                rect.set(getX(),getY(),getX()+getWidth(),getY()+getHeight());
                // index is read when this runs, so a setIndex call made before set still picks the
                // right drawable.
                setImageResource(getResources().getIdentifier("dot_" + index, "drawable", context.getPackageName()));
            }
        });
    }

    public void setCollected(boolean b) {
        collected = b;
        AnimatorSet as = new AnimatorSet();
        // Three evenly spaced keyframes give each step half of the 500 ms. Alpha holds at 1 for
        // the first 250 ms, then fades to 0, while scale rises to 1.2 and then drops to 0.5.
        if (b)
            as.playTogether(ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 1f, 0f),
                    ObjectAnimator.ofFloat(this, View.SCALE_X, 1.0f, 1.2f, 0.5f),
                    ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.0f, 1.2f, 0.5f));
        else
            as.playTogether(ObjectAnimator.ofFloat(this, View.ALPHA, 1f),
                    ObjectAnimator.ofFloat(this, View.SCALE_X, 0.5f, 1.2f, 1.0f),
                    ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.5f, 1.2f, 1.0f));

        as.setDuration(500);
        // Set on the AnimatorSet, the interpolator is passed to each child animation, so all three
        // bounce.
        as.setInterpolator(new BounceInterpolator());
        as.start();
    }

    public void setIndex(int ind) {
        index = ind;
        // Swaps the image at once and does not touch alpha or scale, so a collected dot stays
        // hidden.
        this.setImageResource(getResources().getIdentifier("dot_" + index, "drawable", context.getPackageName()));
    }

    public void setTutString(String str) {
        tutString = str;
    }
}
