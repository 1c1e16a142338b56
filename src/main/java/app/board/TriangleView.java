/*
 * Board piece drawn as an image over a TargetView that turns 90 degrees per click. set positions
 * the view after the parent's layout and builds the RotatedRectPoints that track its turned
 * corners; animateClick, setRot and set each pass the current rotation into those points.
 * setBehave chooses the image and the enabled field from the behave string, and setFired overrides
 * that image until it is cleared. setTheme adds a spinning gear image behind the piece, twice its
 * size and centred on the same target.
 */
package app.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.brasanex.goalit.R;

import animation.BlockAction;
import animation.TargetView;

/**
 * Image view centred over a TargetView and turned in quarter steps; points follow the turned
 * bounds, and behave picks the image and enabled state unless fired.
 */
public class TriangleView extends AppCompatImageView {
    /**
     * Each call to rotate passes the view's current rotation in degrees, not a change.
     */
    public RotatedRectPoints points;
    /**
     * Unturned bounds in the coordinates of getX and getY, refilled in place by set; getRect
     * returns this same object.
     */
    public RectF rect;
    public TargetView target;
    public Context context;
    /**
     * While true, setBehave leaves the image and enabled alone, so the fired image stays.
     */
    public boolean fired;
    public String behave = "normal";
    public int hintRotation;
    /**
     * Separate from View.isEnabled; only the constructor and setBehave write it, and it is false
     * for "defaultdisable".
     */
    public boolean enabled;
    /**
     * Stays -1 until a different value reaches setTheme, which ignores a repeat of the current
     * value.
     */
    public int theme = -1;
    public String tutString;
    /**
     * Sibling view added to the parent FrameLayout by setTheme and null until then; animateClick
     * pulses it only when it is present.
     */
    public ImageView gearImage;

    public String getBehave() {
        return behave;
    }

    public int getHintRotation() {
        return hintRotation;
    }

    public RectF getRect() {
        return rect;
    }

    public int getTheme() {
        return theme;
    }

    public TriangleView(Context context) {
        super(context, null);
        this.context = context;
        this.enabled = true;
        rect = new RectF();
    }

    public void setTutString(String tutString) {
        this.tutString = tutString;
    }

    /**
     * Precondition: set() must have finished, because points is used without a null check when the
     * turn ends.
     */
    public void animateClick(final View.OnClickListener listener, final BlockAction action) {
        // clicks are blocked until the quarter turn has finished
        setOnClickListener(null);
        // Quarter turn over 100 ms from the current rotation, so rotation keeps growing past 360:
        // four clicks from 0 end at 360.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ROTATION, getRotation(), getRotation() + 90).setDuration(100);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setOnClickListener(listener);
                // Truncated to whole degrees before it reaches points.
                points.rotate((int) getRotation());
                if (action != null) {
                    action.advanceBlock();
                }
            }
        });
        animator.start();

        // Scale pulse from 1 to 1.2 and back over 200 ms, running alongside the 100 ms turn.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1.f, 1.2f, 1.f).setDuration(200);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1.f, 1.2f, 1.f).setDuration(200);
        animatorX.start();
        animatorY.start();

        if (gearImage != null) {
            ObjectAnimator gearXAnim = ObjectAnimator.ofFloat(gearImage, View.SCALE_X, 1.f, 1.2f, 1.f).setDuration(200);
            ObjectAnimator gearYAnim = ObjectAnimator.ofFloat(gearImage, View.SCALE_Y, 1.f, 1.2f, 1.f).setDuration(200);
            gearXAnim.start();
            gearYAnim.start();
        }
    }

    public void setHintRotation(int hintRotation) {
        this.hintRotation = hintRotation;
    }

    public void setTheme(int theme) {
        // For the same theme again, nothing changes and no gear is rebuilt.
        if (this.theme == theme) {
            return;
        } else {
            this.theme = theme;
        }

        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                // The parent must be a FrameLayout for the casts below. The gear is twice this
                // view's size, so a 60 by 60 piece gets a 120 by 120 gear.
                int width = 2 * getWidth();
                int height = 2 * getHeight();

                // The gear of an earlier theme is taken off the board first.
                if (gearImage != null) ((FrameLayout) getParent()).removeView(gearImage);
                gearImage = new ImageView(context);
                gearImage.setImageResource(R.drawable.gear_image);
                ((FrameLayout) getParent()).addView(gearImage, new FrameLayout.LayoutParams(width, height));

                int[] loc = new int[2];
                target.getLocationInWindow(loc);
                // The gear is centred on the target like the piece: target x 100 and width 60 with
                // gear width 120 give x = 100 + 30 - 60 = 70.
                gearImage.setX(loc[0] + target.getWidth() / 2f - width / 2f);
                gearImage.setY(loc[1] + target.getHeight() / 2f - height / 2f);
                // The gear was just added on top, so the piece is raised above it again.
                bringToFront();
                gearImage.invalidate();
                gearImage.requestLayout();
                // One full turn every 10 s, linear and repeated without end.
                ObjectAnimator animation = ObjectAnimator.ofFloat(gearImage, ROTATION, 0, 360);
                animation.setDuration(10000);
                animation.setRepeatMode(ObjectAnimator.RESTART);
                animation.setRepeatCount(ObjectAnimator.INFINITE);
                animation.setInterpolator(new LinearInterpolator());
                animation.start();
            }
        });
    }

    /**
     * target is stored at once, but position, rect and points exist only after the posted step runs.
     */
    public void set(TargetView view) {
        target = view;
        // centre this view over the target once the parent has laid out
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                view.getLocationInWindow(loc);
                setX(loc[0] + view.getWidth() / 2f - getWidth() / 2f);
                setY(loc[1] + view.getHeight() / 2f - getHeight() / 2f);
                rect.set(getX(), getY(), getX() + getWidth(), getY() + getHeight());

                // points gets its own RectF, so later changes to rect do not reach it.
                points = new RotatedRectPoints(new RectF(getX(), getY(), getX() + getWidth(), getY() + getHeight()));
                // A rotation set by setRot before this step ran is applied here.
                points.rotate((int) getRotation());
                // Reapplies the current behave so the image is set once the view is placed.
                setBehave(behave);
            }
        });
    }

    public void setBehave(String behave) {
        this.behave = behave;
        // Scale goes back to 1 even while fired; only the image and enabled are skipped.
        setScaleX(1.0f);
        setScaleY(1.0f);
        if (!fired) {
            // A behave string other than these three changes neither the image nor enabled.
            switch (behave) {
                case ("normal"):
                    setImageResource(R.drawable.fill_triangle);
                    enabled = true;
                    break;
                case ("disableafter"):
                    setImageResource(R.drawable.disableafter);
                    enabled = true;
                    break;
                case ("defaultdisable"):
                    setImageResource(R.drawable.disablebefore);
                    enabled = false;
                    break;

            }
        }
    }

    public void setRot(int rotation) {
        setRotation(rotation);
        // Before set() has run there are no points; set() picks up the rotation itself later.
        if (points != null) {
            points.rotate(rotation);
        }
    }

    public void setFired(boolean fired) {
        this.fired = fired;
        if (fired) {
            setImageResource(R.drawable.tri_fired);
        } else {
            // Clearing fired brings back the image for the current behave.
            setBehave(behave);
        }
    }

}
