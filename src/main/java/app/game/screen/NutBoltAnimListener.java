package app.game.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.brasanex.goalit.Playing;

import app.board.BoltView;
import app.board.NutView;

/**
 * Runs when the nut has flown onto the bolt: the pair is done, so both are hidden. A new board
 * sets their alpha and scale back to 1.
 */
public class NutBoltAnimListener extends AnimatorListenerAdapter {

    public final Playing playing;
    public final NutView nut;
    public final BoltView bolt;

    public NutBoltAnimListener(Playing playing, NutView nut, BoltView bolt) {
        this.playing = playing;
        this.nut = nut;
        this.bolt = bolt;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // A restart during the flight has already put the nut back, uncollected, on its cell.
        if (!nut.isCollected()) {
            nut.setX(nut.getRect().left);
            nut.setY(nut.getRect().top);
            return;
        }
        nut.setAlpha(0f);
        nut.setScaleX(0f);
        nut.setScaleY(0f);
        bolt.setAlpha(0f);
        bolt.setScaleX(0f);
        bolt.setScaleY(0f);
    }
}
