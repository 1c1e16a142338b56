/*
 * When an animation ends, this listener puts a click listener back on a FillLineView and then
 * calls advanceBlock. Android also calls onAnimationEnd after a cancel, so both steps happen on a
 * cancelled animation too.
 */
package app.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import animation.BlockAction;

public class FillLineAnimListener extends AnimatorListenerAdapter {
    public final FillLineView view;
    public final View.OnClickListener listener;
    public final BlockAction callback;

    public FillLineAnimListener( FillLineView view,View.OnClickListener listener, BlockAction action) {
        this.view = view;
        this.listener = listener;
        this.callback =action;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The view is clickable again before advanceBlock runs.
        view.setOnClickListener(listener);
        callback.advanceBlock();
    }
}
