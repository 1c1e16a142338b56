/*
 * Keeps three integer points tied to a rectangle: leftEnd, topEnd, and center, which takes one
 * coordinate from each of the other two. The constructor puts leftEnd at the middle of the left
 * edge and topEnd at the middle of the top edge. rotate re-places them at 40% of the width or
 * height from the rectangle's center. bounds is kept by reference, so changing that RectF moves
 * the results of later rotate calls.
 */
package app.board;

import android.graphics.Point;
import android.graphics.RectF;

public class RotatedRectPoints {
    public Point leftEnd=new Point(),topEnd=new Point(),center=new Point();
    public RectF bounds;
    public int width,height;

    public RotatedRectPoints(RectF bounds){
         this.bounds=bounds;
        // For bounds (0,0,100,60), leftEnd is (0,30), topEnd is (50,0) and center is (50,30).
        setPointA((int)bounds.left,(int)((int)bounds.top+(bounds.bottom-bounds.top)/2));
        setPointB((int)((int)bounds.left+(bounds.right-bounds.left)/2),(int)bounds.top);
        setPointC(topEnd.x,leftEnd.y);

        width=(int) (bounds.right-bounds.left);
        height=(int) (bounds.bottom-bounds.top);
    }

    public void setPointA(int x,int y){
        leftEnd.x=x;leftEnd.y=y;
    }
    public void setPointB(int x,int y){
       topEnd.x=x;topEnd.y=y;
    }

    public void setPointC(int x,int y){center.x=x;center.y=y;}

    // Places the three points for the given rotation; only multiples of 90 degrees are handled.
    public void rotate(int angle){
        // 450 reduces to 90. Negative angles stay negative and match no branch, so the points are
        // left unchanged.
        if(angle>=360)angle=angle%360;
        if(angle==0||angle==360){
           int cx=(int) bounds.centerX(), cy=(int) bounds.centerY();
            // width/2.5 is 40% of the width. For bounds (0,0,100,60), leftEnd is (10,30), topEnd
            // is (50,6) and center is (50,30).
            setPointA(cx-(int)(width/2.5f),cy);
            setPointB(cx,cy-(int)(height/2.5f));
            setPointC(topEnd.x,leftEnd.y);
        } else if(angle==90){
            int cx=(int) bounds.centerX(), cy=(int) bounds.centerY();
            setPointA(cx,cy-(int)(height/2.5f));
            setPointB(cx+(int)(width/2.5f),cy);
            // leftEnd.x and topEnd.y both equal the rectangle's center, so center lands on the
            // middle at every handled angle.
            setPointC(leftEnd.x,topEnd.y);
        }else if(angle==180){
            int cx=(int) bounds.centerX(), cy=(int) bounds.centerY();
            setPointA(cx+(int)(width/2.5f),cy);
            setPointB(cx,cy+(int)(height/2.5f));
            setPointC(topEnd.x,leftEnd.y);
        }else if(angle==270){
            int cx=(int) bounds.centerX(), cy=(int) bounds.centerY();
            setPointA(cx,cy+(int)(height/2.5f));
            setPointB(cx-(int)(width/2.5f),cy);
            setPointC(leftEnd.x,topEnd.y);
        }
    }
}
