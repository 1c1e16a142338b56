/*
 * Wraps a board object and works out where a moving element meets it and what happens next.
 * getCollisionPoint looks at the wrapped object's runtime type, its rotation and the approach
 * direction. It returns a CollisionPoint with the landing point, the following direction (or
 * GAMEOVER or GAMEWIN) and the TargetView the hit is credited to. The tables are keyed on the
 * quarter turns 0, 90, 180 and 270, and 360 behaves like 0 in every one of them. set() must be
 * called with a board object before a lookup can return anything.
 */
package animation;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.widget.LinearLayout;

import app.board.CellView;
import app.board.CircleHallView;
import app.board.DestinationView;
import app.board.FillLineView;
import app.board.RectView;
import app.board.TriangleView;

/**
 * CollisionPoint.cell is typed TargetView, so the target and anchor fields of the board objects
 * handed back below are TargetViews as well.
 */
public class TargetView extends LinearLayout {
    /**
     * This is the board object this view stands for. getCollisionPoint picks its rules from the
     * object's runtime type, and null or an unlisted type gives null.
     */
    public Object target;
    /**
     * It is created once in the constructor at (0,0) and handed out by getIndex as the same
     * object, so changes made through either are shared.
     */
    public Point index;

    /**
     * index starts at (0,0), and target stays null until set() is called, so a lookup before that
     * returns null.
     */
    public TargetView(Context context) {
        super(context);
        index = new Point();
    }

    /**
     * Returns the wrapped board object as it was set, which may be null.
     */
    public Object getObject() {
        return target;
    }

    /**
     * Replaces the wrapped object, and later collision lookups use the new object's type and
     * state.
     */
    public void set(Object object) {
        target = object;
    }

    /**
     *
     * @param direction The direction in which the collision point is approached
     * @return
     * return null if it doesn't matter.
     */
    public CollisionPoint getCollisionPoint(Direction direction) {
        // This stays null unless a branch below matches, and it is returned as it is at the end.
        CollisionPoint collisionPoint = null;
        if (target instanceof TriangleView) {
            // Triangle hits are credited to triangleView.target rather than to this TargetView.
            TriangleView triangleView = (TriangleView) target;
            // A disabled triangle gives no collision point for any direction, and this check comes
            // before the fired check.
            if (!triangleView.enabled) {
                return null;
            }
            // The float rotation is truncated to whole degrees and wrapped only when above 360.
            // For example, 450 becomes 90 and 720 becomes 0, while 360 stays 360, which is why
            // each table also tests 360. A negative angle such as -90 matches no entry.
            int rotation = (int) triangleView.getRotation();
            if (rotation > 360) {
                rotation = rotation % 360;
            }
            // Once fired, the triangle ends the game from its centre whatever the direction or
            // rotation; this check must stay ahead of the direction tables.
            if (triangleView.fired) {
                collisionPoint = new CollisionPoint(triangleView.points.center, Direction.GAMEOVER, triangleView.target);
            }
            else if (direction == Direction.BOTTOM) {
                // Each table maps the rotation to the point where the object lands and the
                // direction it leaves in. The CellView branch uses the same table with its
                // points, so a change here needs the same change there.
                if (rotation == 0 || rotation == 360)
                    collisionPoint = new CollisionPoint(triangleView.points.topEnd, Direction.TOP, triangleView.target);
                else if (rotation == 90)
                    collisionPoint = new CollisionPoint(triangleView.points.leftEnd, Direction.TOP, triangleView.target);
                else if (rotation == 180)
                    collisionPoint = new CollisionPoint(triangleView.points.center, Direction.LEFT, triangleView.target);
                else if (rotation == 270)
                    collisionPoint = new CollisionPoint(triangleView.points.center, Direction.RIGHT, triangleView.target);

            } else if (direction == Direction.RIGHT) {
                // Example: a triangle at 0 degrees approached in direction RIGHT lands on
                // points.leftEnd and continues LEFT. An unlisted rotation leaves the result null.
                if (rotation == 0 || rotation == 360)
                    collisionPoint = new CollisionPoint(triangleView.points.leftEnd, Direction.LEFT, triangleView.target);
                else if (rotation == 90)
                    collisionPoint = new CollisionPoint(triangleView.points.center, Direction.BOTTOM, triangleView.target);
                else if (rotation == 180)
                    collisionPoint = new CollisionPoint(triangleView.points.center, Direction.TOP, triangleView.target);
                else if (rotation == 270)
                    collisionPoint = new CollisionPoint(triangleView.points.topEnd, Direction.LEFT, triangleView.target);
            } else if (direction == Direction.TOP) {
                // TOP approaches meet the centre at 0 and 90 degrees and turn sideways. At 180 and
                // 270 they land on an end point and turn BOTTOM.
                if (rotation == 0 || rotation == 360)
                    collisionPoint = new CollisionPoint(triangleView.points.center, Direction.RIGHT, triangleView.target);
                else if (rotation == 90)
                    collisionPoint = new CollisionPoint(triangleView.points.center, Direction.LEFT, triangleView.target);
                else if (rotation == 180)
                    collisionPoint = new CollisionPoint(triangleView.points.topEnd, Direction.BOTTOM, triangleView.target);
                else if (rotation == 270)
                    collisionPoint = new CollisionPoint(triangleView.points.leftEnd, Direction.BOTTOM, triangleView.target);
            } else if (direction == Direction.LEFT) {
                // Across the four tables, each rotation sends exactly two approach directions to
                // the centre and two to an end point. For example, at 270, BOTTOM and LEFT hit the
                // centre while RIGHT and TOP hit topEnd and leftEnd.
                if (rotation == 0 || rotation == 360)
                    collisionPoint = new CollisionPoint(triangleView.points.center, Direction.BOTTOM, triangleView.target);
                else if (rotation == 90)
                    collisionPoint = new CollisionPoint(triangleView.points.topEnd, Direction.RIGHT, triangleView.target);
                else if (rotation == 180)
                    collisionPoint = new CollisionPoint(triangleView.points.leftEnd, Direction.RIGHT, triangleView.target);
                else if (rotation == 270)
                    collisionPoint = new CollisionPoint(triangleView.points.center, Direction.TOP, triangleView.target);

            }


        } else if (target instanceof FillLineView) {
            FillLineView fillLineView = (FillLineView) target;
            int rotation = (int) fillLineView.getRotation();
            if (rotation > 360) {
                rotation = rotation % 360;
            }
            int[] location = new int[2];
            fillLineView.getLocationInWindow(location);
            // Every hit lands on the centre of rect, whatever the direction, and is credited to
            // fillLineView.anchor.
            Point point = new Point((int) fillLineView.rect.centerX(), (int) fillLineView.rect.centerY());

            if (direction == Direction.BOTTOM) {
                // The line acts like a mirror with two settings. At 0, 180 or 360, BOTTOM turns
                // LEFT, RIGHT turns TOP, TOP turns RIGHT and LEFT turns BOTTOM. At 90 or 270, each
                // turn goes the opposite way, so BOTTOM turns RIGHT.
                if (rotation == 0 || fillLineView.getRotation() == 360 || rotation == 180)
                    collisionPoint = new CollisionPoint(point, Direction.LEFT, fillLineView.anchor);
                else if (rotation == 90 || rotation == 270) {
                    collisionPoint = new CollisionPoint(point, Direction.RIGHT, fillLineView.anchor);
                }

            } else if (direction == Direction.RIGHT) {
                if (rotation == 0 || fillLineView.getRotation() == 360 || rotation == 180)
                    collisionPoint = new CollisionPoint(point, Direction.TOP, fillLineView.anchor);
                else if (rotation == 90 || rotation == 270) {
                    collisionPoint = new CollisionPoint(point, Direction.BOTTOM, fillLineView.anchor);
                }

            } else if (direction == Direction.TOP) {
                if (rotation == 0 || fillLineView.getRotation() == 360 || rotation == 180)
                    collisionPoint = new CollisionPoint(point, Direction.RIGHT, fillLineView.anchor);
                else if (rotation == 90 || rotation == 270) {
                    collisionPoint = new CollisionPoint(point, Direction.LEFT, fillLineView.anchor);
                }

            } else if (direction == Direction.LEFT) {
                // Example: a line rotated 450 wraps to 90, so an approach from LEFT leaves TOP
                // from the centre.
                if (rotation == 0 || fillLineView.getRotation() == 360 || rotation == 180)
                    collisionPoint = new CollisionPoint(point, Direction.BOTTOM, fillLineView.anchor);
                else if (rotation == 90 || rotation == 270) {
                    collisionPoint = new CollisionPoint(point, Direction.TOP, fillLineView.anchor);
                }
            }
        } else if (target instanceof RectView) {
            // The rules come from the behave string: glue, upside_down, die50 or way3, and any
            // other value gives null. behave must not be null, because contentEquals is called on
            // it. Hits are credited to rectView.anchor.
            RectView rectView = (RectView) target;
            int rotation = (int) rectView.getRotation();
            if (rotation > 360) {
                rotation = rotation % 360;
            }
            // The landing point starts on the face met first: the top edge centre for BOTTOM, the
            // left edge for RIGHT, the bottom edge for TOP and the right edge for LEFT.
            Point point = new Point();
            if (direction == Direction.BOTTOM) {
                point.set((int) rectView.rect.centerX(), (int) rectView.rect.top);
                // glue sends the motion back as TOP only at 180 degrees. At every other rotation,
                // including angles that are not quarter turns, the hit ends the game.
                if (rectView.behave.contentEquals("glue")) {
                    if (rotation == 180)
                        collisionPoint = new CollisionPoint(point, Direction.TOP, rectView.anchor);
                    else
                        collisionPoint = new CollisionPoint(point, Direction.GAMEOVER, rectView.anchor);
                } else if (rectView.behave.contentEquals("upside_down")) {
                    // upside_down reverses the direction only at 90 or 270. At 0, 180 or 360 the
                    // result stays null.
                    if (rotation == 90 || rotation == 270)
                        collisionPoint = new CollisionPoint(point, Direction.TOP, rectView.anchor);

                } else if (rectView.behave.contentEquals("die50")) {
                    // die50 reverses at 0, 180 or 360 and ends the game otherwise, so a rotation
                    // of 90 gives GAMEOVER.
                    if (rotation == 0 || rotation == 360 || rotation == 180)
                        collisionPoint = new CollisionPoint(point, Direction.TOP, rectView.anchor);
                    else
                        collisionPoint = new CollisionPoint(point, Direction.GAMEOVER, rectView.anchor);
                } else if (rectView.behave.contentEquals("way3")) {
                    // way3 reverses only at 90 or 270. It lands on the top edge at 90 and on the
                    // bottom edge at 270, and other rotations leave null.
                    if (rotation == 90) {
                        point.set((int) rectView.rect.centerX(), (int) rectView.rect.top);
                        collisionPoint = new CollisionPoint(point, Direction.TOP, rectView.anchor);
                    } else if (rotation == 270) {
                        // At 270 the landing point moves to the far, bottom edge.
                        point.set((int) rectView.rect.centerX(), (int) rectView.rect.bottom);
                        collisionPoint = new CollisionPoint(point, Direction.TOP, rectView.anchor);
                    } else if (rotation == 0 || rotation == 360 || rotation == 180) {
                        // no collision point at these rotations
                    }

                }
            } else if (direction == Direction.RIGHT) {
                // For RIGHT the quarter turns swap compared with BOTTOM: glue passes back at 90,
                // upside_down at 0, 180 or 360, and die50 at 90 or 270.
                point.set((int) rectView.rect.left, (int) rectView.rect.centerY());
                if (rectView.behave.contentEquals("glue")) {
                    if (rotation == 90)
                        collisionPoint = new CollisionPoint(point, Direction.LEFT, rectView.anchor);
                    else
                        collisionPoint = new CollisionPoint(point, Direction.GAMEOVER, rectView.anchor);
                } else if (rectView.behave.contentEquals("upside_down")) {
                    if (rotation == 0 || rotation == 180 || rotation == 360)
                        collisionPoint = new CollisionPoint(point, Direction.LEFT, rectView.anchor);
                } else if (rectView.behave.contentEquals("die50")) {
                    // This is the opposite split from BOTTOM: 0, 180 and 360 end the game here.
                    if (rotation == 90 || rotation == 270)
                        collisionPoint = new CollisionPoint(point, Direction.LEFT, rectView.anchor);
                    else
                        collisionPoint = new CollisionPoint(point, Direction.GAMEOVER, rectView.anchor);
                } else if (rectView.behave.contentEquals("way3")) {
                    // way3 from the RIGHT reverses at 0 or 360 on the left edge and at 180 on the
                    // right edge. At 90 or 270 nothing is returned.
                    if (rotation == 90 || rotation == 270) {
                        // no collision point at these rotations
                    } else if (rotation == 180) {
                        // At 180 the landing point moves to the far, right edge instead of the
                        // left edge set above.
                        point.set((int) rectView.rect.right, (int) rectView.rect.centerY());
                        collisionPoint = new CollisionPoint(point, Direction.LEFT, rectView.anchor);
                    } else if (rotation == 0 || rotation == 360) {
                        point.set((int) rectView.rect.left, (int) rectView.rect.centerY());
                        collisionPoint = new CollisionPoint(point, Direction.LEFT, rectView.anchor);
                    }
                }
            } else if (direction == Direction.TOP) {
                // TOP mirrors BOTTOM, using the bottom edge as the landing face. The only
                // difference is that glue passes back only at 0 or 360.
                point.set((int) rectView.rect.centerX(), (int) rectView.rect.bottom);
                if (rectView.behave.contentEquals("glue")) {
                    if (rotation == 0 || rotation == 360)
                        collisionPoint = new CollisionPoint(point, Direction.BOTTOM, rectView.anchor);
                    else
                        collisionPoint = new CollisionPoint(point, Direction.GAMEOVER, rectView.anchor);
                } else if (rectView.behave.contentEquals("upside_down")) {
                    if (rotation == 90 || rotation == 270)
                        collisionPoint = new CollisionPoint(point, Direction.BOTTOM, rectView.anchor);
                } else if (rectView.behave.contentEquals("die50")) {
                    if (rotation == 0 || rotation == 360 || rotation == 180)
                        collisionPoint = new CollisionPoint(point, Direction.BOTTOM, rectView.anchor);
                    else
                        collisionPoint = new CollisionPoint(point, Direction.GAMEOVER, rectView.anchor);
                } else if (rectView.behave.contentEquals("way3")) {
                    if (rotation == 90) {
                        point.set((int) rectView.rect.centerX(), (int) rectView.rect.top);
                        collisionPoint = new CollisionPoint(point, Direction.BOTTOM, rectView.anchor);
                    } else if (rotation == 270) {
                        point.set((int) rectView.rect.centerX(), (int) rectView.rect.bottom);
                        collisionPoint = new CollisionPoint(point, Direction.BOTTOM, rectView.anchor);
                    } else if (rotation == 0 || rotation == 360 || rotation == 180) {
                        // no collision point at these rotations
                    }
                }
            } else if (direction == Direction.LEFT) {
                // LEFT mirrors RIGHT, using the right edge as the landing face. The only
                // difference is that glue passes back only at 270.
                point.set((int) rectView.rect.right, (int) rectView.rect.centerY());
                if (rectView.behave.contentEquals("glue")) {
                    if (rotation == 270)
                        collisionPoint = new CollisionPoint(point, Direction.RIGHT, rectView.anchor);
                    else
                        collisionPoint = new CollisionPoint(point, Direction.GAMEOVER, rectView.anchor);
                } else if (rectView.behave.contentEquals("upside_down")) {
                    if (rotation == 0 || rotation == 180 || rotation == 360)
                        collisionPoint = new CollisionPoint(point, Direction.RIGHT, rectView.anchor);
                } else if (rectView.behave.contentEquals("die50")) {
                    if (rotation == 90 || rotation == 270)
                        collisionPoint = new CollisionPoint(point, Direction.RIGHT, rectView.anchor);
                    else
                        collisionPoint = new CollisionPoint(point, Direction.GAMEOVER, rectView.anchor);
                } else if (rectView.behave.contentEquals("way3")) {
                    if (rotation == 90 || rotation == 270) {
                        // no collision point at these rotations
                    } else if (rotation == 180) {
                        point.set((int) rectView.rect.right, (int) rectView.rect.centerY());
                        collisionPoint = new CollisionPoint(point, Direction.RIGHT, rectView.anchor);
                    } else if (rotation == 0 || rotation == 360) {
                        point.set((int) rectView.rect.left, (int) rectView.rect.centerY());
                        collisionPoint = new CollisionPoint(point, Direction.RIGHT, rectView.anchor);
                    }
                }
            }
        } else if (target instanceof CellView) {
            // Same rotation tables as the TriangleView branch, read from points and attributed to
            // anchor instead of target; there is no enabled or fired check here.
            CellView cellView = (CellView) target;
            int rotation = (int) cellView.getRotation();
            if (rotation > 360) {
                rotation = rotation % 360;
            }


            // Example: rotation 630 wraps to 270, so an approach from BOTTOM lands on
            // points.center and continues RIGHT, credited to cellView.anchor.
            if (direction == Direction.BOTTOM) {
                if (rotation == 0 || rotation == 360)
                    collisionPoint = new CollisionPoint(cellView.points.topEnd, Direction.TOP, cellView.anchor);
                else if (rotation == 90)
                    collisionPoint = new CollisionPoint(cellView.points.leftEnd, Direction.TOP, cellView.anchor);
                else if (rotation == 180)
                    collisionPoint = new CollisionPoint(cellView.points.center, Direction.LEFT, cellView.anchor);
                else if (rotation == 270)
                    collisionPoint = new CollisionPoint(cellView.points.center, Direction.RIGHT, cellView.anchor);

            } else if (direction == Direction.RIGHT) {
                if (rotation == 0 || rotation == 360)
                    collisionPoint = new CollisionPoint(cellView.points.leftEnd, Direction.LEFT, cellView.anchor);
                else if (rotation == 90)
                    collisionPoint = new CollisionPoint(cellView.points.center, Direction.BOTTOM, cellView.anchor);
                else if (rotation == 180)
                    collisionPoint = new CollisionPoint(cellView.points.center, Direction.TOP, cellView.anchor);
                else if (rotation == 270)
                    collisionPoint = new CollisionPoint(cellView.points.topEnd, Direction.LEFT, cellView.anchor);
            } else if (direction == Direction.TOP) {
                if (rotation == 0 || rotation == 360)
                    collisionPoint = new CollisionPoint(cellView.points.center, Direction.RIGHT, cellView.anchor);
                else if (rotation == 90)
                    collisionPoint = new CollisionPoint(cellView.points.center, Direction.LEFT, cellView.anchor);
                else if (rotation == 180)
                    collisionPoint = new CollisionPoint(cellView.points.topEnd, Direction.BOTTOM, cellView.anchor);
                else if (rotation == 270)
                    collisionPoint = new CollisionPoint(cellView.points.leftEnd, Direction.BOTTOM, cellView.anchor);
            } else if (direction == Direction.LEFT) {
                if (rotation == 0 || rotation == 360)
                    collisionPoint = new CollisionPoint(cellView.points.center, Direction.BOTTOM, cellView.anchor);
                else if (rotation == 90)
                    collisionPoint = new CollisionPoint(cellView.points.topEnd, Direction.RIGHT, cellView.anchor);
                else if (rotation == 180)
                    collisionPoint = new CollisionPoint(cellView.points.leftEnd, Direction.RIGHT, cellView.anchor);
                else if (rotation == 270)
                    collisionPoint = new CollisionPoint(cellView.points.center, Direction.TOP, cellView.anchor);
            }

        } else if (target instanceof CircleHallView) {
            CircleHallView circleHallView = (CircleHallView) target;
            // A circle hall ignores rotation. It always gives its centre and returns the approach
            // direction unchanged, so the motion keeps its heading.
            collisionPoint = new CollisionPoint(new Point((int) circleHallView.rect.centerX(), (int) circleHallView.rect.centerY()), direction, circleHallView.anchor);
        } else if (target instanceof DestinationView) {
            DestinationView destinationView = (DestinationView) target;
            // x and y are the centre, used only in the winning case. A losing hit lands on the
            // face met first instead.
            int x = (int) destinationView.rect.centerX(), y = (int) destinationView.rect.centerY();
            // Debug log of the goal centre on every lookup.
            Log.d("WinningGoal___", "getCollisionPoint: -> " + x + " , " + y);
            int rotation = (int) destinationView.getRotation();
            if (rotation > 360) {
                rotation = rotation % 360;
            }

            // The goal wins only when its rotation matches the approach: 180 for BOTTOM, 90 for
            // RIGHT, 0 or 360 for TOP, and 270 for LEFT. Any other rotation ends the game.
            if (direction == Direction.BOTTOM) {
                if (rotation == 180)
                    collisionPoint = new CollisionPoint(new Point(x, y), Direction.GAMEWIN, destinationView.target);
                else {
                    // Example: a goal at 90 approached from BOTTOM gives GAMEOVER at the centre of
                    // its top edge.
                    collisionPoint = new CollisionPoint(new Point((int) destinationView.rect.centerX(), (int) destinationView.rect.top), Direction.GAMEOVER, destinationView.target);
                }
            } else if (direction == Direction.RIGHT) {
                if (rotation == 90)
                    collisionPoint = new CollisionPoint(new Point(x, y), Direction.GAMEWIN, destinationView.target);
                else {
                    collisionPoint = new CollisionPoint(new Point((int) destinationView.rect.left, (int) destinationView.rect.centerY()), Direction.GAMEOVER, destinationView.target);
                }
            } else if (direction == Direction.TOP) {
                if (rotation == 0 || rotation == 360)
                    collisionPoint = new CollisionPoint(new Point(x, y), Direction.GAMEWIN, destinationView.target);
                else {
                    collisionPoint = new CollisionPoint(new Point((int) destinationView.rect.centerX(), (int) destinationView.rect.bottom), Direction.GAMEOVER, destinationView.target);
                }
            } else if (direction == Direction.LEFT) {
                if (rotation == 270)
                    collisionPoint = new CollisionPoint(new Point(x, y), Direction.GAMEWIN, destinationView.target);
                else {
                    collisionPoint = new CollisionPoint(new Point((int) destinationView.rect.right, (int) destinationView.rect.centerY()), Direction.GAMEOVER, destinationView.target);
                }
            }
        }
        // Null means no rule matched. Causes are an unset or unlisted target, a disabled triangle,
        // an unmatched rotation or behave value, or, for every type but CircleHallView, a
        // direction other than the four sides, such as GAMEOVER itself.
        return collisionPoint;
    }

    /**
     * Returns the same Point held in index, not a copy.
     */
    public Point getIndex() {
        return index;
    }

}
