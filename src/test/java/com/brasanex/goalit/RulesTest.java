/*
 * Robolectric tests of the game's rules, in two kinds. assertTable builds pieces directly, wraps
 * each in a TargetView and reads getCollisionPoint for four entry directions at eight rotations.
 * The level tests build a one-level JSON set with open, start runs through the PlayLevelTest
 * helpers (play, idle, turn, result, title, cellOf), and then read Playing's state, the ball's
 * cell and the item views. setUp runs before every test, so each level test starts from levelIndex
 * 0 with flag tk_0 set.
 */
package com.brasanex.goalit;

import static com.brasanex.goalit.PlayLevelTest.cellOf;
import static com.brasanex.goalit.PlayLevelTest.idle;
import static com.brasanex.goalit.PlayLevelTest.play;
import static com.brasanex.goalit.PlayLevelTest.result;
import static com.brasanex.goalit.PlayLevelTest.title;
import static com.brasanex.goalit.PlayLevelTest.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import animation.CollisionPoint;
import animation.Direction;
import animation.ScreenMetrics;
import animation.TargetView;
import app.board.CellView;
import app.board.CircleHallView;
import app.board.DestinationView;
import app.board.FillLineView;
import app.board.RectView;
import app.board.RotatedRectPoints;
import app.board.TriangleView;
import multidex.GamePreference;
import ui.dialog.LevelFailedDialog;

/** The rules a run rests on: how each piece turns the ball, and how a run ends. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Before
    public void setUp() {
        // levelIndex is pinned to 0, the only valid slot once open installs its one-element level
        // array.
        Host.prepare();
        Host.measureScreen();
        GamePreference.putFlag("tk_0", true);
        ScreenMetrics.levelIndex = 0;
    }

    /**
     * Way out for a ball moving BOTTOM, RIGHT, TOP, LEFT (the four groups) at 0, 90, 180, 270
     * degrees: a side's first letter, O game over, W goal, - passes through.
     */
    static void assertTable(View piece, String table) {
        // Rotation is set on the piece itself, not on the wrapper, and the table still changes
        // with it, so the TargetView's answer follows the wrapped piece's rotation.
        TargetView cell = new TargetView(piece.getContext());
        cell.set(piece);
        Direction[] in = {Direction.BOTTOM, Direction.RIGHT, Direction.TOP, Direction.LEFT};
        // The table splits into four groups of four letters, one group per entry direction in the
        // order of in; a table with fewer than four groups throws an index error inside the loop.
        String[] groups = table.split(" ");
        for (int d = 0; d < 4; d++) {
            // Taps add 90 each time, so a piece turned round reads 360, 450 and so on.
            for (int r = 0; r < 8; r++) {
                // r runs 0 to 7, so rotations go from 0 up to 630 degrees.
                piece.setRotation(r * 90);
                // A null collision point means the ball is not stopped or turned here, and is
                // recorded as a dash.
                CollisionPoint out = cell.getCollisionPoint(in[d]);
                // GAMEOVER and GAMEWIN map to O and W, and any other direction maps to its first
                // letter, so LEFT becomes L.
                String got = out == null ? "-" : out.direction == Direction.GAMEOVER ? "O"
                        : out.direction == Direction.GAMEWIN ? "W" : out.direction.name().substring(0, 1);
                // r % 4 folds 360 to 630 back onto the same four letters. For r = 5 the rotation
                // is 450 and the letter at index 1, the 90-degree one, is expected, so every piece
                // must answer the same after a full turn.
                assertEquals(piece.getClass().getSimpleName() + " " + in[d] + " at " + r * 90,
                        groups[d].substring(r % 4, r % 4 + 1), got);
            }
        }
    }

    @Test
    public void eachPieceTurnsTheBallByDirectionAndRotation() {
        Context c = RuntimeEnvironment.getApplication();
        // The 40 by 40 box supplies the points for the triangle and the rotator and the rect for
        // the goal; the other pieces are built without it.
        RectF box = new RectF(0, 0, 40, 40);
        TriangleView tri = new TriangleView(c);
        tri.points = new RotatedRectPoints(box);
        // For a ball moving BOTTOM, the triangle sends it TOP at 0 and 90 degrees, LEFT at 180 and
        // RIGHT at 270.
        assertTable(tri, "TTLR LBTL RLBB BRRT");
        CellView rotator = new CellView(c);
        rotator.points = new RotatedRectPoints(box);
        // The rotator turns the ball by exactly the triangle's table.
        assertTable(rotator, "TTLR LBTL RLBB BRRT");
        // The fill line switches between the two sides across the ball's path with each quarter
        // turn: a ball moving BOTTOM leaves LEFT at 0 and RIGHT at 90.
        assertTable(new FillLineView(c), "LRLR TBTB RLRL BTBT");
        // glue lets a ball through in one direction only (BOTTOM at 180), and every other pairing
        // ends the run. die50 reverses the ball at 0 and 180 and ends the run at 90 and 270.
        // upside_down and way3 let the ball through at 0 and 180 and reverse it at 90 and 270.
        String[][] rects = {{"glue", "OOTO OLOO BOOO OOOR"}, {"die50", "TOTO OLOL BOBO OROR"},
                {"upside_down", "-T-T L-L- -B-B R-R-"}, {"way3", "-T-T L-L- -B-B R-R-"}};
        for (String[] rect : rects) {
            RectView view = new RectView(c);
            view.setBehave(rect[0]);
            assertTable(view, rect[1]);
        }
        DestinationView goal = new DestinationView(c);
        goal.rect = box;
        // Each entry direction wins at exactly one rotation: BOTTOM at 180, RIGHT at 90, TOP at 0
        // and LEFT at 270. Every other pairing ends the run.
        assertTable(goal, "OOWO OWOO WOOO OOOW");
        // The circle hall gives back the ball's own direction at every rotation.
        assertTable(new CircleHallView(c), "BBBB RRRR TTTT LLLL");
        // A disabled triangle lets the ball through; a fired one ends the run from any side.
        tri.enabled = false;
        assertTable(tri, "---- ---- ---- ----");
        // enabled is restored before fired is set, so the last table checks the fired state alone.
        tri.enabled = true;
        tri.fired = true;
        assertTable(tri, "OOOO OOOO OOOO OOOO");
    }

    /** Opens Playing on a one-level set; "P12" stands for the position x 1, y 2. */
    static Playing open(String level) throws Exception {
        ActivityController<Playing> c = Robolectric.buildActivity(Playing.class).create();
        // Each P with two digits becomes a pos object, then single quotes become double quotes, so
        // {P06} turns into {"pos":{"x":0,"y":6}}. Only one digit per coordinate is matched, so
        // positions run from 0 to 9.
        String json = level.replaceAll("P(\\d)(\\d)", "'pos':{'x':$1,'y':$2}").replace('\'', '"');
        // levels is replaced between create and the rest of the lifecycle calls.
        c.get().levels = new JSONArray("[" + json + "]");
        c.start().postCreate(null).resume().visible();
        // 1.5 s of main-looper time runs any posted setup work before the test touches the board.
        idle(1500);
        return c.get();
    }

    /**
     * Later asserts show what a retry restores: the ball's colour index goes back to 1 and the
     * fired triangle's image comes back.
     */
    static void retry(LevelFailedDialog d) {
        d.findViewById(R.id.btnRestart).performClick();
        idle(1000);
    }

    @Test
    public void theRunEndsAtTheGoalOnlyWhenItFacesTheBall() throws Exception {
        // The ball is in column 2 and the goal in column 0. The run fails with the foul title and
        // the ball ends below the screen's height.
        Playing p = open("{'ball':{P20},'dest':{P06}}");
        LevelFailedDialog d = play(p);
        assertEquals(p.stateFailed, p.state);
        assertEquals(R.drawable.text_foul, title(d));
        assertTrue("left the board", p.ball.getY() > ScreenMetrics.screenHeight);

        // Same column, with a star on the way. At the goal's starting rotation a downward ball
        // fails, as in the goal's table. Turned 180 degrees, the goal wins and the ball stops in
        // row 5.
        p = open("{'ball':{P00},'stars':[{P02}],'dest':{P05}}");
        d = play(p);
        assertEquals(p.stateFailed, p.state);
        assertEquals(R.drawable.text_foul, title(d));
        // The goal is turned only after the retry, so the winning run starts from the reset board.
        retry(d);
        turn(p.destination, 180);
        d = play(p);
        assertEquals(p.stateWon, p.state);
        assertEquals(R.drawable.text_goal, title(d));
        assertEquals(5, cellOf(p, p.ball)[1]);
    }

    @Test
    public void aStarLeftFailsTheRunAndPulses() throws Exception {
        // Only the first star lies on the ball's column 0 path. The goal is turned to win, yet the
        // run fails in row 5 because the second star was left.
        Playing p = open("{'ball':{P00},'stars':[{P02},{P13}],'dest':{P05}}");
        turn(p.destination, 180);
        LevelFailedDialog d = play(p);
        assertEquals(p.stateFailed, p.state);
        assertEquals(R.drawable.text_foul, title(d));
        assertEquals(5, cellOf(p, p.ball)[1]);
        assertTrue(p.stars.get(0).isCollected());
        assertFalse(p.stars.get(1).isCollected());
        // When the test reads the missed star, it rests at 30 degrees of rotation and scale 1.
        assertEquals("the missed star wobbled", 30f, p.stars.get(1).getRotation(), 0);
        assertEquals(1f, p.stars.get(1).getScaleX(), 0);
    }

    @Test
    public void aBoltBlowsTheBallUpUnlessTheNutWasTaken() throws Exception {
        // A bolt in row 3 with no nut taken: the run fails with the ball in row 3.
        Playing p = open("{'ball':{P00},'bolt':{P03},'dest':{P05}}");
        turn(p.destination, 180);
        // Frame by frame, to see the particles while they fly.
        ShadowChoreographer.setPaused(true);
        try {
            // Zeroing lastClickTime lets clickPlay past its tap timing check without waiting.
            p.lastClickTime = 0;
            p.clickPlay(p.findViewById(R.id.ivPlay));
            // While the choreographer is paused, frames advance only through these 16 ms steps.
            // The loop stops once state leaves 0, or after 200 frames.
            for (int i = 0; i < 200 && p.state == 0; i++) idle(16);
            // Another 160 ms in, exactly one particle animator is running and no dialog has been
            // shown yet.
            idle(160);
            assertEquals(1, p.particleView.particleAnimators.size());
            assertTrue("the dialog waits for the particles", p.dialogs.isEmpty());
        } finally {
            // Unpausing in finally keeps frames running for the rest of the test even if an assert
            // above fails.
            ShadowChoreographer.setPaused(false);
        }
        assertEquals(p.stateFailed, p.state);
        assertEquals(3, cellOf(p, p.ball)[1]);
        LevelFailedDialog d = result(p);
        assertEquals(R.drawable.text_foul, title(d));
        // The ball ends at scale 0 and alpha 0.
        assertEquals(0f, p.ball.getScaleX(), 0);
        assertEquals(0f, p.ball.getAlpha(), 0);

        // With the nut in row 1 taken first, the bolt no longer ends the run. The ball wins, the
        // nut ends within 1 px of the bolt's x, and both end at alpha 0.
        p = open("{'ball':{P00},'nut':{P01},'bolt':{P03},'dest':{P05}}");
        turn(p.destination, 180);
        d = play(p);
        assertEquals(p.stateWon, p.state);
        assertEquals(R.drawable.text_goal, title(d));
        assertEquals(p.bolt.getX(), p.nut.getX(), 1);
        assertEquals(0f, p.nut.getAlpha(), 0);
        assertEquals(0f, p.bolt.getAlpha(), 0);
    }

    @Test
    public void aSecondTapOnPlayRestartsTheRunWithTheItemsBack() throws Exception {
        // The collectibles lie down the ball's column 0 path in order: waterdrop row 1, star row
        // 2, colour coin row 3, nut row 4. The bolt sits in column 1 and the goal at 4,6,
        // unturned.
        Playing p = open("{'ball':{P00},'waterdrop':{P01},'stars':[{P02}],'cb':[{P03,'ind':2}],"
                + "'nut':{P04},'bolt':{P15},'dest':{P46}}");
        View button = p.findViewById(R.id.ivPlay);
        // At once, before the ball has moved: the trail holds no points yet.
        p.lastClickTime = 0;
        p.clickPlay(button);
        p.lastClickTime = 0;
        p.clickPlay(button);
        // State is still 0 after a second of idling, so the second tap stopped the first run
        // instead of letting it reach a result.
        idle(1000);
        assertEquals(0, p.state);
        // Frame by frame: again while the ball flies off the board and the items it took still
        // fade or fly, just after the star, the coin and the nut.
        for (int last = 0; last < 3; last++) {
            // The same five views are read back after the restart below.
            View[] items = {p.waterDrop, p.stars.get(0), p.coins.get(0), p.nut, p.bolt};
            ShadowChoreographer.setPaused(true);
            try {
                p.lastClickTime = 0;
                p.clickPlay(button);
                // The loop runs frames until the item chosen by last is collected: the star when
                // last is 0, the coin at 1, the nut at 2. The waterdrop, earlier on the path, must
                // already be taken by then.
                for (int i = 0; i < 200 && !new boolean[]{p.stars.get(0).isCollected(),
                        p.coins.get(0).isCollected(), p.nut.isCollected()}[last]; i++) idle(16);
                assertTrue(p.waterDrop.isCollected());
                p.lastClickTime = 0;
                // The second tap lands while the taken items still animate. The 200 frames after
                // it give any animation still running time to finish.
                p.clickPlay(button);
                for (int i = 0; i < 200; i++) idle(16);
            } finally {
                ShadowChoreographer.setPaused(false);
            }
            assertTrue("no result over the restarted level", p.dialogs.isEmpty());
            assertEquals(0, p.state);
            // Each item must be back at full alpha and scale, and the nut back in row 4, so a
            // restart undoes both the fading and the nut's move.
            for (View item : items) {
                assertEquals(item.getClass().getSimpleName(), 1f, item.getAlpha(), 0.01);
                assertEquals(1f, item.getScaleX(), 0.01);
            }
            assertEquals(4, cellOf(p, p.nut)[1]);
        }
    }

    @Test
    public void aWaterDropPutsOutTheFiredTriangle() throws Exception {
        // The triangle at row 3, turned 270, sends a downward ball RIGHT to the fired triangle at
        // column 2. Turned 90, that triangle sends a ball moving RIGHT to BOTTOM, down to the goal
        // at row 6. The waterdrop in row 1 is taken before either.
        Playing p = open("{'ball':{P00},'waterdrop':{P01},'triangles':[{P03,'rotation':270},"
                + "{P23,'rotation':90,'behave':'disableafter','fired':true}],'dest':{P26}}");
        TriangleView tri = p.triangles.get(1);
        // The fired triangle starts out drawn with tri_fired.
        assertEquals(R.drawable.tri_fired, shadowOf(tri.getDrawable()).getCreatedFromResId());
        turn(p.destination, 180);
        LevelFailedDialog d = play(p);
        assertEquals(p.stateWon, p.state);
        // The winning run clears fired and brings back the disableafter image. The retry below
        // draws tri_fired again, so the fired state is part of what a restart resets.
        assertFalse(tri.fired);
        assertEquals("its own image is back", R.drawable.disableafter, shadowOf(tri.getDrawable()).getCreatedFromResId());
        retry(d);
        assertEquals(R.drawable.tri_fired, shadowOf(tri.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aBlackHoleMovesTheBallToItsPartner() throws Exception {
        // The ball falls down column 0 into the hole at row 2 and comes out at its partner, column
        // 3 row 1. It then runs down column 3, past the star at row 3, to the goal at row 5.
        Playing p = open("{'ball':{P00},'bh1':{P02},'bh2':{P31},'stars':[{P33}],'dest':{P35}}");
        turn(p.destination, 180);
        play(p);
        assertEquals(p.stateWon, p.state);
        assertTrue(p.stars.get(0).isCollected());
        assertEquals(3, cellOf(p, p.ball)[0]);
        // The ball ends at full size after the jump.
        assertEquals(1f, p.ball.getScaleX(), 0);
    }

    @Test
    public void theRotatorStopsABallOfAnotherColour() throws Exception {
        // The coin with ind 2 at row 1 lies before the rotator ct at row 3. Turned 270, the
        // rotator would send a downward ball RIGHT, and the goal at column 4, turned 90, wins for
        // a ball moving RIGHT.
        Playing p = open("{'ball':{P00},'cb':[{P01,'ind':2}],'ct':{P03,'rotation':270},'dest':{P43}}");
        turn(p.destination, 90);
        LevelFailedDialog d = play(p);
        assertEquals("the coin coloured the ball", 2, p.ball.index);
        assertEquals(p.stateFailed, p.state);
        // The ball stops in row 3, at the rotator, because its colour is 2 and no longer matches.
        assertEquals(3, cellOf(p, p.ball)[1]);
        retry(d);
        // The retry puts the ball's colour index back to 1.
        assertEquals(1, p.ball.index);
        // Each click moves the rotator's index up by one from 1 to 6 and wraps to 1. Seven clicks
        // end at 2, the coin's colour, so the next run passes and the ball wins in column 4.
        for (int want : new int[]{2, 3, 4, 5, 6, 1, 2}) {
            p.rotator.performClick();
            assertEquals(want, p.rotator.index);
        }
        d = play(p);
        assertEquals(p.stateWon, p.state);
        assertEquals(R.drawable.text_goal, title(d));
        assertEquals(4, cellOf(p, p.ball)[0]);
    }
}
