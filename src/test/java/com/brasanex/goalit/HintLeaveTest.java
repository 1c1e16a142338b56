/*
 * Robolectric tests of the Playing screen on level 1: the hint dialog, the solved board it
 * unlocks, and the dialog that asks before leaving. setUp opens level index 0 with its tutorial
 * flag set, gives ScreenMetrics a new AdsHelper and pauses the Choreographer, so animations move
 * on only when a test calls run. Each test taps views by id and then reads the newest dialog from
 * ShadowDialog. Comparing dialog objects tells whether a tap opened a dialog or none.
 */
package com.brasanex.goalit;

import static com.brasanex.goalit.TutorialTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import animation.ScreenMetrics;
import app.ads.AdsHelper;
import app.board.DestinationView;
import app.board.TriangleView;
import multidex.GamePreference;

/** The hint button's dialog and solved board, and the leave dialog (home button and Back). */
@RunWith(RobolectricTestRunner.class)
public class HintLeaveTest {
    Playing playing;
    /**
     * The frmPH layout holding the solved board: child 0 holds its close control, and any further
     * children are the board's pieces.
     */
    FrameLayout board;

    @Before
    public void setUp() {
        Host.prepare();
        Host.measureScreen();
        // With frames paused, no animation advances until run is called.
        ShadowChoreographer.setPaused(true);
        // Level 1 with its tutorial already seen; the rewarded ad as HomeScreen sets it up.
        GamePreference.putFlag("tk_0", true);
        playing = TutorialTest.start(0);
        ScreenMetrics.adsHelper = new AdsHelper(playing);
        run(1500);
        board = playing.findViewById(R.id.frmPH);
    }

    private Dialog tapHint() {
        run(1100);
        playing.findViewById(R.id.ivHint).performClick();
        // When the tap opens no dialog, this returns whichever dialog came before, so callers
        // compare by identity.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rewardedAdShowsTheSolvedBoardUntilClosed() {
        Dialog dialog = tapHint();
        assertTrue(dialog.isShowing());
        // llWA is the watch-ad choice; with the AdsHelper from setUp it closes the dialog and
        // brings up the solved board.
        dialog.findViewById(R.id.llWA).performClick();
        assertFalse(dialog.isShowing());
        run(1500);
        assertEquals(View.VISIBLE, board.getVisibility());
        assertEquals(1f, board.getAlpha(), 0);
        // Each turnable piece of the solved board stands at its "hr".
        int triangles = 0, goals = 0;
        // The loop starts at 1 because child 0 is the close bar, not a piece.
        for (int i = 1; i < board.getChildCount(); i++) {
            View piece = board.getChildAt(i);
            if (piece instanceof TriangleView) {
                // level 1: (1,4) turns from 180 to 270, (3,4) from 0 to 90
                assertEquals(((TriangleView) piece).target.index.x == 1 ? 270f : 90f, piece.getRotation(), 0);
                triangles++;
            } else if (piece instanceof DestinationView) {
                // On the solved board the one goal stands at 180 degrees.
                assertEquals(180f, piece.getRotation(), 0);
                goals++;
            }
        }
        assertEquals(2, triangles);
        assertEquals(1, goals);
        // It stands above the live pieces: a tap on one falls on the board and turns nothing.
        TriangleView live = playing.triangles.get(0);
        float angle = live.getRotation();
        // frmParent fills the window from its origin.
        float x = live.getX() + live.getWidth() / 2f, y = live.getY() + live.getHeight() / 2f;
        View window = playing.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        run(500);
        // The angle is unchanged after 500, so the touch never reached the triangle.
        assertEquals(angle, live.getRotation(), 0);
        // Close fades it out and clears it.
        ((ViewGroup) board.getChildAt(0)).getChildAt(0).performClick();
        run(700);
        assertEquals(View.GONE, board.getVisibility());
        // Once the fade has run, the board is hidden and its pieces are removed, leaving only
        // child 0.
        assertEquals(1, board.getChildCount());
        LinearLayout grid = playing.findViewById(R.id.llMatHint);
        assertEquals(0, grid.getChildCount());
        assertEquals(View.GONE, grid.getVisibility());
        // Once earned, the hint button opens the board again with no dialog or ad.
        Dialog again = tapHint();
        // No new dialog was made, so the latest one is still the first hint dialog.
        assertSame(dialog, again);
        run(1500);
        assertEquals(View.VISIBLE, board.getVisibility());
        // More children than the close bar means the pieces were built again.
        assertTrue(board.getChildCount() > 1);
    }

    @Test
    public void noThanksAndARunningBallShowNoHint() {
        Dialog dialog = tapHint();
        dialog.findViewById(R.id.tvHnothanks).performClick();
        assertFalse(dialog.isShowing());
        run(1500);
        assertEquals(View.GONE, board.getVisibility());
        assertFalse(playing.hasMatrixHint);
        // Declining leaves the rewarded ad in place.
        assertNotNull(ScreenMetrics.adsHelper.rewardedAd);
        // While the ball runs the hint button does nothing.
        run(1100);
        playing.findViewById(R.id.ivPlay).performClick();
        assertTrue(playing.isPlaying);
        // Clearing lastClickTime keeps this tap from counting as too close to the play tap, so
        // only the running ball can be what blocks the hint.
        playing.lastClickTime = 0;
        playing.findViewById(R.id.ivHint).performClick();
        // The latest dialog is still the old one, so the tap opened none.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeAndBackAskBeforeLeaving() {
        run(1100);
        playing.findViewById(R.id.btnClose).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The leave dialog uses the same ids as the hint dialog, and tvHtitle holds the question.
        assertEquals("Are you sure you want to leave current level?",
                ((TextView) ask.findViewById(R.id.tvHtitle)).getText().toString());
        // Here tvHnothanks means stay: the dialog closes and the activity keeps running.
        ask.findViewById(R.id.tvHnothanks).performClick();
        assertFalse(ask.isShowing());
        assertFalse(playing.isFinishing());
        playing.onBackPressed();
        Dialog back = ShadowDialog.getLatestDialog();
        // Back builds a new leave dialog rather than reopening the first one.
        assertNotSame(ask, back);
        assertTrue(back.isShowing());
        // llWA confirms leaving, which finishes the activity.
        back.findViewById(R.id.llWA).performClick();
        assertTrue(playing.isFinishing());
    }
}
