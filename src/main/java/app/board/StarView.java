/*
 * Shows a star image centered over a TargetView and keeps its bounds in rect. set posts its work,
 * so rect and the image are set only when the parent runs it. setCollected stores the flag and
 * plays a 500 ms animation with the default interpolator. Collecting fades and shrinks the star to
 * nothing; uncollecting brings it back to full size and opacity.
 */
package app.board;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.brasanex.goalit.R;

import animation.TargetView;
import androidx.appcompat.widget.AppCompatImageView;

public class StarView extends AppCompatImageView {
    public boolean collected = false;
    public String tutString;
    public RectF rect=new RectF();

    public StarView(Context context) {
        super(context, null);
    }

    public RectF getRect(){return rect;}
    public boolean isCollected() {
        return collected;
    }

    public void set(TargetView target) {
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                int[] loc=new int[2];
                target.getLocationInWindow(loc);
                StarView.this.setX(loc[0] + target.getWidth() / 2f - StarView.this.getWidth() / 2f);
                StarView.this.setY(loc[1] + target.getHeight() / 2f - StarView.this.getHeight() / 2f);
                rect.set(getX(),getY(),getX()+getWidth(),getY()+getHeight());
                setImageResource(R.drawable.star);
            }
        });
    }

    public void setCollected(boolean b) {
        collected = b;
        AnimatorSet as = new AnimatorSet();
        // Start values are given, so collecting first jumps to alpha 1 and scale 1, even if the
        // star was already hidden.
        if(b) as.playTogether(
                ObjectAnimator.ofFloat(this, View.ALPHA, 1f,0f),
                ObjectAnimator.ofFloat(this, View.SCALE_X, 1.0f,0f),
                ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.0f,0f));
        else as.playTogether(
                        ObjectAnimator.ofFloat(this, View.ALPHA, 1f),
                        ObjectAnimator.ofFloat(this, View.SCALE_X, 1.0f),
                        ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.0f));
        as.setDuration(500);
        as.start();
    }
    public void setTutString(String str){ tutString =str;}
    
    
}
