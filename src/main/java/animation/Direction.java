/*
 * Six constants: four sides and two end-of-game states.
 */
package animation;

public enum Direction {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    GAMEOVER,
    GAMEWIN
}
