/*
 * Shows a tile scaled by 1.5 and centered over a TargetView, with an image chosen by index and
 * behave. It keeps its bounds both in rect and in a RotatedRectPoints. In set's posted run, rect
 * and points are built from the final position, points is turned to the view's current rotation,
 * and setBehave reapplies the image. This lets setRot, setInd and setBehave be called before set
 * has run.
 */
package app.board;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.brasanex.goalit.R;

import animation.TargetView;
import androidx.appcompat.widget.AppCompatImageView;

public class CellView extends AppCompatImageView {
    public int index = 1;
    public Context context;
    public RectF rect;
    /**
     * setBehave handles only "disableafter", "defaultdisable" and "normal". Any other value is
     * stored here but leaves the image unchanged.
     */
    public String behave = "normal";
    public TargetView anchor;
    public int hintIndex;
    public RotatedRectPoints points;
    public String tutString;

    public CellView(Context  context) {
        super(context,null);
            this.context = context;
            rect = new RectF();
            // Scaling is around the pivot, by default the view's center, so set's centering still
            // holds on screen. rect, however, covers only the unscaled size.
            this.setScaleX(1.5f);
            this.setScaleY(1.5f);

    }

    public  void refreshImage(){
        this.setImageResource(getResources().getIdentifier("tc_"+index,"drawable",context.getPackageName()));
    }


    public void setHintInd(int ind){hintIndex=ind;}

    public int getHintInd(){return this.hintIndex;}

    public RectF getRect(){return rect;}

    public String getBehave(){return behave;}

    public int getInd(){return index;}
    /**
     * Always loads "tc_<index>", replacing any disable image that setBehave chose, even when
     * behave is not "normal".
     */
    public void setInd(int i){index=i;refreshImage();}
    /**
     * points is null until set()'s posted run; set() then reads getRotation() so an earlier angle
     * is still applied to the points.
     */
    public void setRot(int ang){
        this.setRotation(ang);
        if(this.points!=null)
        this.points.rotate(ang);
    }

    public void setBehave(String str) {
        behave=str;
        this.setScaleX(1.5f);
        this.setScaleY(1.5f);
        int drawable = 0;
        // A switch on a null String throws NullPointerException.
        switch(str){
            case "disableafter":{
                drawable=R.drawable.disableafter;
                break;
            }
            case "defaultdisable":{
                drawable=R.drawable.disablebefore;
                break;
            }
            case "normal":{
                drawable=getResources().getIdentifier("tc_"+index,"drawable",context.getPackageName());
                break;
            }
            // Returns before setImageResource, but behave and the 1.5 scale have already been set.
            default:return;
        }
        this.setImageResource(drawable);
    }

    public void set(final TargetView target) {
        anchor = target;
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                int[] loc=new int[2];
                target.getLocationInWindow(loc);
                CellView.this.setX(loc[0] + target.getWidth() / 2f - CellView.this.getWidth() / 2f);
                CellView.this.setY(loc[1] + target.getHeight() / 2f - CellView.this.getHeight() / 2f);
                rect.set(getX(),getY(),getX()+getWidth(),getY()+getHeight());
                // The points get their own RectF, so later rect.set calls do not move their bounds.
                points=new RotatedRectPoints(new RectF(getX(),getY(),getX()+getWidth(),getY()+getHeight()));
                // The cast truncates, so 90.5 becomes 90. RotatedRectPoints places points only for
                // exact multiples of 90.
                points.rotate((int)getRotation());
                setBehave(behave);
            }
        });
    }

    public void setTutString(String str){ tutString =str;}
    

}
