/*
 * Shows a board image chosen from a stored "bt" preference value and this view's index, and
 * centers it over a TargetView. set records the anchor and posts the centering and the image load
 * to the parent. The parent must therefore exist when set is called, and nothing is shown until
 * that Runnable runs. setAt recenters at once, using whatever size the view has at that moment.
 */
package app.board;

import android.content.Context;
import android.view.ViewGroup;

import animation.TargetView;
import androidx.appcompat.widget.AppCompatImageView;

import multidex.GamePreference;

public class BlackHallView extends AppCompatImageView {
    public int index=1;
    public Context context;
    public String tutString;
    public TargetView anchor;
    
    public BlackHallView(Context context) {
        super(context,null);
        this.context = context;
    }

    public final void refreshImage(){
        // Builds the name "b<bt>_<index>" and looks it up among drawables, so bt 2 with index 1
        // gives "b2_1". getIdentifier returns 0 when no such drawable exists.
        this.setImageResource(getResources().getIdentifier("b"+ GamePreference.getIntValue("bt")+"_"+index,"drawable",this.context.getPackageName()));
    }

    // Centers this view over the target once the parent has been laid out.
    public void set(final TargetView target) {
        anchor = target;
        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                int[] loc=new int[2];
                target.getLocationInWindow(loc);
                // Centering takes the target's window x plus half its width, minus half this
                // view's width. A target at 100 that is 80 wide, under a 40-wide view, gives 100 +
                // 40 - 20 = 120.
                BlackHallView.this.setX(loc[0] + target.getWidth() / 2f - BlackHallView.this.getWidth() / 2f);
                BlackHallView.this.setY(loc[1] + target.getHeight() / 2f - BlackHallView.this.getHeight() / 2f);
                refreshImage();
            }
        });
    }

    /**
     * Not posted, so before layout getWidth is 0 and the view's top-left corner lands on the
     * target's center.
     */
    public void setAt(TargetView target) {
        int[] loc=new int[2];
        target.getLocationInWindow(loc);
        setX(loc[0] + target.getWidth() / 2f - this.getWidth() / 2f);
        setY(loc[1] + target.getHeight() / 2f - this.getHeight() / 2f);
    }

    public void setTutString(String str){ tutString =str;}
}
