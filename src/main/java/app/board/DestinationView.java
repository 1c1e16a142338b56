/*
 * Image view that sits centred over a TargetView and shows the destination hole image. set stores
 * the target at once but positions the view in a runnable posted on its parent. The view therefore
 * needs a parent when set is called, and rect stays null until that runnable runs.
 */
package app.board;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.brasanex.goalit.R;

import animation.TargetView;

public class DestinationView extends AppCompatImageView {
    public RectF rect;
    public TargetView target;
    public int hintRotation;
    public String tutString;

    public int getHintRotation() {
        return hintRotation;
    }

    public DestinationView(Context context) {
        super(context, null);
    }

    public void setTutString(String tutString) {
        this.tutString = tutString;
    }

    public void set(final TargetView targetView) {
        this.target = targetView;
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                int[] loc = new int[2];
                targetView.getLocationInWindow(loc);
                // Centring example: a target at window x 100 with width 80 and this view's width
                // of 40 give x = 100 + 40 - 20 = 120.
                setX(loc[0] + targetView.getWidth() / 2f - getWidth() / 2f);
                setY(loc[1] + targetView.getHeight() / 2f - getHeight() / 2f);
                rect = new RectF(getX(), getY(), getX() + getWidth(), getY() + getHeight());
                setImageResource(R.drawable.destination_hole);
            }
        });
    }

    public void setHintRotation(int hintRotation) {
        this.hintRotation = hintRotation;
    }
}
