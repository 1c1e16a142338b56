/*
 * When an animation on a DestinationView ends, this listener puts the given click listener back on
 * the view and calls advanceBlock on the given BlockAction.
 */
package app.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import animation.BlockAction;

public class DestinationAnimListener extends AnimatorListenerAdapter {
    public final DestinationView view;
    public final View.OnClickListener listener;
    public final BlockAction callback;

    public DestinationAnimListener(DestinationView v, View.OnClickListener listener, BlockAction action) {
        this.view = v;
        this.listener = listener;
        this.callback = action;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setOnClickListener(listener);
        // callback must be non-null, because advanceBlock is called without a check.
        callback.advanceBlock();
    }
}
