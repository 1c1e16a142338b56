package com.brasanex.goalit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import animation.ScreenMetrics;
import animation.StepQueue;
import animation.TutorialWindow;
import app.board.DestinationView;
import app.board.StarView;
import app.board.TriangleView;
import multidex.GamePreference;

/**
 * The tutorial overlay on the first levels. The hand loops (rise, pulse, rise) for as long as a
 * step lasts; unpaused, Robolectric runs every frame at once and idling would never end, so the
 * choreographer is paused and frames come as the clock advances.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    @Before
    public void setUp() {
        Host.prepare();
        Host.measureScreen();
        ShadowChoreographer.setPaused(true);
    }

    /** Advances the clock in frame-sized steps so that animations get their frames. */
    static void run(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static Playing start(int index) {
        ScreenMetrics.levelIndex = index;
        Playing playing = Robolectric.buildActivity(Playing.class).setup().get();
        run(200);
        return playing;
    }

    static Object pointed(Playing playing) {
        return playing.hintState.current.items.get(0);
    }

    @Test
    public void levelOneTutorialLeadsThePlayerToPlay() {
        Playing p = start(0);
        TutorialWindow w = p.hintOverlay;
        assertNotNull(w);
        assertEquals(View.VISIBLE, w.getVisibility());
        assertTrue(GamePreference.getFlag("tk_0"));
        assertEquals(View.GONE, w.skipButton.getVisibility());
        // First step: the ball. The screen is dimmed, with a hole cut round the ball.
        assertSame(p.ball, pointed(p));
        RectF focus = new RectF(w.focusRect);
        assertEquals(Color.parseColor("#CC000000"), w.bitmap.getPixel(2, 2));
        assertEquals(0, Color.alpha(w.bitmap.getPixel((int) focus.centerX(), (int) focus.centerY())));

        // The caption is typed; 3 s after it is complete the next step (the stars) comes by itself.
        String caption = p.hintState.current.text + " ";
        run(1500);
        String typed = w.textView.getText().toString();
        assertTrue(typed, !typed.isEmpty() && caption.startsWith(typed) && !typed.equals(caption));
        for (int i = 0; i < 500 && !w.textView.getText().toString().equals(caption); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(caption, w.textView.getText().toString());
        run(2950);
        assertSame(p.ball, pointed(p));
        run(200);
        assertTrue(pointed(p) instanceof StarView);
        assertEquals(2, p.hintState.current.items.size());

        // The info steps go on by themselves up to the first hand step: triangle (1,4).
        for (int i = 0; i < 200 && !p.hintState.current.handVisible; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        TriangleView first = p.triangles.get(0), second = p.triangles.get(1);
        assertSame(first, pointed(p));
        assertEquals(270, first.getHintRotation());
        // The hand rises to the piece, pulses, and rises again.
        boolean reachedTop = false, pulsed = false, roseAgain = false;
        for (int i = 0; i < 220; i++) {
            run(16);
            float y = w.handIcon.getY();
            reachedTop |= Math.abs(y - w.focusRect.top) < 1;
            pulsed |= reachedTop && w.handIcon.getScaleX() < 0.75f;
            roseAgain |= pulsed && y > w.focusRect.top + 10;
        }
        assertTrue("rose " + reachedTop + ", pulsed " + pulsed + ", rose again " + roseAgain, roseAgain);
        assertNotNull(w.handIcon.getDrawable());
        assertEquals(w.focusRect.centerX(), w.handIcon.getX() + w.handIcon.getWidth() / 2f, 1);

        // Only the pointed piece reacts; the step waits past its caption's 3 s until it is at hr.
        second.performClick();
        run(3000);
        assertEquals(0f, second.getRotation(), 0);
        assertSame(first, pointed(p));
        p.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        first.performClick();
        run(300);
        assertEquals(270f, first.getRotation(), 0);
        assertSame(second, pointed(p));
        second.performClick();
        run(300);
        DestinationView goal = (DestinationView) pointed(p);
        goal.performClick();
        run(300);
        assertEquals(90f, goal.getRotation(), 0);
        assertSame(goal, pointed(p));
        goal.performClick();
        run(300);

        // The last step points at Play: home and hint do nothing, Play closes the tutorial and runs.
        View play = p.findViewById(R.id.ivPlay);
        assertSame(play, pointed(p));
        assertTrue(p.hintState.current.handVisible);
        p.findViewById(R.id.btnClose).performClick();
        run(1100);
        p.findViewById(R.id.ivHint).performClick();
        run(1100);
        assertNull(ShadowDialog.getLatestDialog());
        play.performClick();
        assertEquals(View.GONE, w.getVisibility());
        assertTrue(p.isPlaying);
    }

    @Test
    public void skipEmptyQueueAndFlagCloseTheTutorial() {
        // An emptied queue: the step's 3 s timer hides the overlay instead of moving on.
        Playing p = start(1);
        assertTrue(pointed(p) instanceof android.widget.LinearLayout);
        // Level 2's hand steps point at the triangles in the order the ball meets them.
        int[][] met = {{2, 3}, {4, 3}, {4, 5}};
        for (int i = 0; i < met.length; i++) {
            TriangleView t = (TriangleView) p.hintState.queue.get(i).items.get(0);
            assertEquals(new android.graphics.Point(met[i][0], met[i][1]), t.target.index);
        }
        p.hintState.queue.clear();
        run(5000);
        assertEquals(View.VISIBLE, p.hintOverlay.getVisibility());
        for (int i = 0; i < 20 && p.hintOverlay.getVisibility() == View.VISIBLE; i++) {
            run(500);
        }
        assertEquals(View.GONE, p.hintOverlay.getVisibility());
        assertNull(p.hintState.current);

        // Level 3 shows Skip, which closes the overlay; its pending timer changes nothing after.
        p = start(2);
        assertTrue(GamePreference.getFlag("tk_2"));
        assertEquals(View.VISIBLE, p.hintOverlay.skipButton.getVisibility());
        p.hintOverlay.skipButton.performClick();
        assertEquals(View.GONE, p.hintOverlay.getVisibility());
        assertTrue(p.hintState.queue.isEmpty());
        run(6000);
        assertEquals(View.GONE, p.hintOverlay.getVisibility());
        assertNull(p.hintState.current);

        // The flag keeps it from showing a second time; a level without a tutorial shows none.
        assertNull(start(2).hintOverlay);
        assertNull(start(3).hintOverlay);
    }

    @Test
    public void onlyTheFirstPieceOfAHandStepIsActive() {
        Object piece = new Object(), other = new Object();
        StepQueue queue = new StepQueue();
        queue.queue.add(new StepQueue.Step(new ArrayList<>(Arrays.asList(piece, other)), false, "info"));
        queue.queue.add(new StepQueue.Step(new ArrayList<>(Arrays.asList(piece, other)), true, "hand"));
        queue.queue.add(new StepQueue.Step(new ArrayList<>(), true, "empty"));
        queue.next();
        assertFalse(queue.isActive(piece));
        queue.next();
        assertTrue(queue.isActive(piece));
        assertFalse(queue.isActive(other));
        queue.next();
        assertFalse(queue.isActive(piece));
    }
}
