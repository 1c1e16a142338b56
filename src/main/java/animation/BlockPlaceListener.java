package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.board.BlackHallView;
import app.board.CircleHallView;

/**
 * When the ball's shrink into a black hole ends, this places the ball at the paired hole, records
 * its cell, pops it in, and then runs the action.
 */
public class BlockPlaceListener extends AnimatorListenerAdapter
{
    public final BlackHallView ball;
    public final CircleHallView partnerHole;
    public final CollisionPoint collision;
    public final BlockAction callback;

    public BlockPlaceListener(TargetView target, BlackHallView ball, CircleHallView partnerHole, CollisionPoint collision, BlockAction action)
    {
        this.ball = ball;
        this.partnerHole = partnerHole;
        this.collision = collision;
        this.callback = action;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        // The ball moves to the anchor before it scales up from 0, so the pop is seen at the new
        // cell.
        ball.setAt(partnerHole.anchor);
        // collision.cell is updated right away, before the 500 ms pop finishes.
        collision.cell = partnerHole.anchor;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(ball,View.SCALE_X,0f,1f),
                ObjectAnimator.ofFloat(ball,View.SCALE_Y,0f,1f)
        );
        animatorSet.setDuration(500);

        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // The action is optional and runs only after the scale-up ends.
                if (callback != null)
                {
                    callback.advanceBlock();
                }
            }
        });
        animatorSet.start();
    }
}
