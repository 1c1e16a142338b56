/*
 * A plain holder that bundles a landing point, the direction that follows it, and the TargetView
 * that the hit is credited to.
 */
package animation;

import android.graphics.Point;

public class CollisionPoint {

    public Point point;
    public Direction direction;
    public TargetView cell;

    public CollisionPoint(Point point, Direction direction, TargetView cell) {
        this.point = point;
        this.direction = direction;
        this.cell = cell;
    }
}
