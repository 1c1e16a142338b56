package animation;

/**
 * Called when a block's animation has finished, to move the game on to its next step.
 */
public interface BlockAction {
    void advanceBlock();
}
