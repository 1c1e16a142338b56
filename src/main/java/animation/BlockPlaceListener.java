package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.board.BlackHallView;
import app.board.CircleHallView;

/**
 * When the move animation ends, this places the piece, records its cell, pops it in, and then runs
 * the action.
 */
public class BlockPlaceListener extends AnimatorListenerAdapter
{
    public final BlackHallView piece;
    public final CircleHallView position;
    public final CollisionPoint state;
    public final BlockAction callback;

    public BlockPlaceListener(TargetView target, BlackHallView piece, CircleHallView circle, CollisionPoint state, BlockAction action)
    {
        this.piece = piece;
        this.position = circle;
        this.state = state;
        this.callback = action;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        // The piece moves to the anchor before it scales up from 0, so the pop is seen at the new
        // cell.
        piece.setAt(position.anchor);
        // state.cell is updated right away, before the 500 ms pop finishes.
        state.cell = position.anchor;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(piece,View.SCALE_X,0f,1f),
                ObjectAnimator.ofFloat(piece,View.SCALE_Y,0f,1f)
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
