/*
 * When the animation it listens to ends, this sets the block's target view back to scale 1 on both
 * axes.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.board.TriangleView;

public class BlockScaleResetListener extends AnimatorListenerAdapter
{
    public final TargetView block;

    public BlockScaleResetListener(TargetView block)
    {
        this.block = block;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        ((TriangleView)block.target).setScaleX(1.0f);
        ((TriangleView)block.target).setScaleY(1.0f);
    }
}
