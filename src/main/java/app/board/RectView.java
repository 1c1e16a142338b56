/*
 * Shows a block centered over a TargetView, with its image picked by behave, and keeps its bounds
 * in rect. set only positions the view and records rect, and loads no image. Until setBehave is
 * called, the default "glue" is stored but nothing is drawn. hintRotation is stored and returned
 * but not applied to the view.
 */
package app.board;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.brasanex.goalit.R;

import animation.TargetView;
import androidx.appcompat.widget.AppCompatImageView;

public class RectView extends AppCompatImageView {
    public String behave = "glue";
    public RectF rect=new RectF();
    public int hintRotation;
    public TargetView anchor;
    public String tutString;


    public RectView(Context context) {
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
                RectView.this.setX(loc[0] + target.getWidth() / 2f - RectView.this.getWidth() / 2f);
                RectView.this.setY(loc[1] + target.getHeight() / 2f - RectView.this.getHeight() / 2f);
                rect.set(getX(),getY(),getX()+getWidth(),getY()+getHeight());
            }
        });
    }
    
    /**
     * Maps "glue", "upside_down", "die50" and "way3" to their drawables, so "way3" gives
     * rect_3way. Any other value is stored in behave but keeps the old image. A null argument
     * throws at contentEquals.
     */
    public void setBehave(String behave){
        this.behave=behave;
        int resId=0;

        if(behave.contentEquals("glue")){resId=R.drawable.rect_glue;}
        else if(behave.contentEquals("upside_down")){resId=R.drawable.rect_upside_down;}
        else if(behave.contentEquals("die50")){resId=R.drawable.rect_die50;}
        else if(behave.contentEquals("way3")){resId=R.drawable.rect_3way;}
        else return;

        this.setImageResource(resId);
    }

    public void setHintRotation(int ang){
        hintRotation=ang;
    }

    public void setTutString(String str){ tutString =str;}
    

}
