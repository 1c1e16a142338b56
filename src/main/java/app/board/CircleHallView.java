/*
 * Shows a hole animation scaled by 1.5 and centered over a TargetView, and records its bounds in
 * rect. set's posted run positions the view, then loads R.raw.circle and loops it at double speed.
 * Holes can be linked through pairedHole, and enter is a flag read through getEnter.
 */
package app.board;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.brasanex.goalit.R;

import animation.TargetView;

public class CircleHallView extends LottieAnimationView {
    public boolean enter=false;
    public String tutString;
    public RectF rect=new RectF();
    public CircleHallView pairedHole;
    public TargetView anchor;

    public CircleHallView(Context context) {
        super(context);
        this.setScaleX(1.5f);
        this.setScaleY(1.5f);
    }

    public CircleHallView getPairedHole(){return pairedHole;}

    public void setEnter(boolean b){ enter=b;}

    public boolean getEnter(){return enter;}

    public RectF getRect(){return rect;}

    /**
     * Sets the link one way only; the other hole's pairedHole is left as it was.
     */
    public void setPairedHole(CircleHallView hole){this.pairedHole = hole;}

    public void set(final TargetView target) {
        anchor = target;
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                int[] loc=new int[2];
                target.getLocationInWindow(loc);
                CircleHallView.this.setX(loc[0] + target.getWidth() / 2f - CircleHallView.this.getWidth() / 2f);
                CircleHallView.this.setY(loc[1] + target.getHeight() / 2f - CircleHallView.this.getHeight() / 2f);
                rect.set(getX(),getY(),getX()+getWidth(),getY()+getHeight());
                setAnimation(R.raw.circle);
                // INFINITE keeps the loop running until something stops the animation.
                CircleHallView.this.setRepeatCount(ValueAnimator.INFINITE);
                CircleHallView.this.setSpeed(2);
                playAnimation();
            }
        });
    }

    public void setTutString(String str){ tutString =str;}
    


}
