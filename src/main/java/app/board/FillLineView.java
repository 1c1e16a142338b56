/*
 * Shows a fill-line image centered over a TargetView and keeps its bounds in rect. set records the
 * anchor and posts the positioning to the parent. rect and the image are set only when that run
 * happens. hintRotation is stored and returned, but nothing shown here applies it to the view.
 */
package app.board;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.brasanex.goalit.R;

import animation.TargetView;
import androidx.appcompat.widget.AppCompatImageView;

public class FillLineView extends AppCompatImageView {
    public RectF rect=new RectF();
    public int hintRotation;
    public TargetView anchor;
    public String tutString;


    public FillLineView(Context context) {
        super(context,null);
    }


    public int getHintRotation(){return hintRotation;}

    public void set(final TargetView target) {
        anchor = target;
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                int[] loc=new int[2];
                target.getLocationInWindow(loc);
                FillLineView.this.setX(loc[0] + target.getWidth() / 2f - FillLineView.this.getWidth() / 2f);
                FillLineView.this.setY(loc[1] + target.getHeight() / 2f - FillLineView.this.getHeight() / 2f);
                // rect uses the unrotated, unscaled position and size.
                rect.set(getX(),getY(),getX()+getWidth(),getY()+getHeight());
                setImageResource(R.drawable.fill_line);
            }
        });
    }

    public void setHintRotation(int ang){
        hintRotation=ang;
    }

    public void setTutString(String str){ tutString =str;}
    

}
