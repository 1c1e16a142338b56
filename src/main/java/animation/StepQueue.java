/*
 * Keeps an ordered list of tutorial steps, each holding the board views to highlight, a flag for
 * showing the hand, and caption text. Callers fill queue and then call next(), which moves the
 * head into current. isActive then checks an actor against current.
 */
package animation;

import app.board.BlackHallView;
import app.board.BoltView;
import app.board.CellView;
import app.board.CircleHallView;
import app.board.DestinationView;
import app.board.DotView;
import app.board.FillLineView;
import app.board.NutView;
import app.board.RectView;
import app.board.StarView;
import app.board.TriangleView;
import app.board.WaterDropView;

import java.util.ArrayList;

public class StepQueue {
    public Step current = null;
    public ArrayList<Step> queue = new ArrayList<>();
    public StepQueue() {

    }
    public static class Step {
        public ArrayList<Object> items = new ArrayList<>();
        public boolean handVisible;
        public String text = "";
        /**
         * Takes the caption from the first item's tutString. The first instanceof test that
         * matches wins, so if one listed type extends another, the order of these checks decides
         * which field is read. An item of none of these types leaves text empty.
         */
        public Step(ArrayList<Object> objects, boolean handVisible) {
            this.handVisible = handVisible;
            items = objects;
            // objects must not be empty, because get(0) throws on an empty list.
            Object object = objects.get(0);
            if (object instanceof BlackHallView){
                text = ((BlackHallView)object).tutString;
             }else if (object instanceof StarView) {
                text = ((StarView)object).tutString;
            }else if (object instanceof TriangleView) {
                text = ((TriangleView)object).tutString;
            }else if (object instanceof FillLineView) {
                text = ((FillLineView)object).tutString;
            }else if (object instanceof RectView) {
                text = ((RectView)object).tutString;
            }else if (object instanceof DestinationView) {
                text = ((DestinationView)object).tutString;
            }else if (object instanceof CellView) {
                text = ((CellView)object).tutString;
            }else if (object instanceof WaterDropView) {
                text = ((WaterDropView)object).tutString;
            }
            else if (object instanceof NutView) {
                text = ((NutView)object).tutString;
            }
            else if (object instanceof BoltView) {
                text = ((BoltView)object).tutString;
            }
            else if (object instanceof CircleHallView) {
                text = ((CircleHallView)object).tutString;
            }
            else if (object instanceof DotView) {
                text = ((DotView)object).tutString;
            }

        }
        /**
         * Uses the given caption as it is, without reading any item.
         */
        public Step(ArrayList<Object> objects, boolean handVisible, String text) {
            this.handVisible = handVisible;
            items = objects;
            this.text = text;
        }
    }

    /**
     * next() must have run first, because current starts null. This returns true only when actor
     * is the very same object as the first item and the step shows the hand.
     */
    public boolean isActive(Object actor) {
        return current.items.size() > 0 && current.items.get(0) == actor && current.handVisible;
    }

    /**
     * Removes and returns the head, so each step is handed out only once. An empty queue throws
     * IndexOutOfBoundsException.
     */
    public Step next() {
        current = queue.remove(0);
        return current;
    }
}
