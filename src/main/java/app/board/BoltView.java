/*
 * Shows a bolt image centered over a TargetView and keeps its bounds in rect for getRect. set
 * posts its work to the parent, so rect stays empty and no image shows until that run. collected
 * is a plain flag and changes nothing on screen.
 */
package app.board;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.brasanex.goalit.R;

import animation.TargetView;
import androidx.appcompat.widget.AppCompatImageView;

public class BoltView extends AppCompatImageView {
    public boolean collected = false;
    public String tutString;
    public RectF rect=new RectF();

    public BoltView(Context context) {
        super(context,null);
    }

    public RectF getRect(){return rect;}

    public boolean isCollected(){return collected;}

    public void set(TargetView target) {
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                int[] loc=new int[2];
                target.getLocationInWindow(loc);
                BoltView.this.setX(loc[0] + target.getWidth() / 2f - BoltView.this.getWidth() / 2f);
                BoltView.this.setY(loc[1] + target.getHeight() / 2f - BoltView.this.getHeight() / 2f);
                // rect is taken once, after positioning, and does not follow later moves of the
                // view.
                rect.set(getX(),getY(),getX()+getWidth(),getY()+getHeight());
                setImageResource(R.drawable.img_bolt);
            }
        });
    }

    public void setCollected(boolean b){
        collected=b;
    }
    
    public void setTutString(String str){ tutString =str;}
}
