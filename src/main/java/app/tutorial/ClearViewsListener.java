/*
 * When the watched animation ends, strips the container back to its first child, empties the panel
 * and hides both with GONE, so neither takes layout space until shown again.
 */
package app.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brasanex.goalit.Playing;

public class ClearViewsListener extends AnimatorListenerAdapter {

    public final Playing playing;
    public final FrameLayout container;
    public final LinearLayout panel;

    public ClearViewsListener(Playing playing, FrameLayout container, LinearLayout panel) {
        this.playing = playing;
        this.container = container;
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // keep the first child, remove everything added after it
        container.removeViews(1, container.getChildCount() - 1);
        // removeViews(1, count - 1) needs at least one child in the container; with exactly one,
        // the count is 0 and nothing is removed.
        container.requestLayout();
        container.invalidate();
        container.refreshDrawableState();
        panel.removeAllViews();
        panel.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        panel.invalidate();
        container.invalidate();
    }
}
