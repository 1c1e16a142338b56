/*
 * Plays levels end to end through static helpers. They idle the main looper, tap pieces until
 * their rotation matches the level's hint angle, press Play and poll until the result dialog
 * shows. They then read the dialog's title drawable, the sound pool's playbacks and the ball's
 * grid cell. setUp resets statics through Host and records the screen size as Splash would before
 * each test. Tests set the GamePreference "cl" value and ScreenMetrics.levelIndex before building
 * Playing, since both decide which level opens and which are unlocked.
 */
package com.brasanex.goalit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import animation.BlockRow;
import animation.ScreenMetrics;
import animation.SoundManager;
import animation.TargetView;
import app.ads.AdsHelper;
import app.board.FillLineView;
import app.board.RectView;
import app.board.StarView;
import app.board.TriangleView;
import multidex.GamePreference;
import ui.dialog.LevelFailedDialog;

/** Playing a level as a player does: open it, turn the pieces, press Play, read the result. */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {
    @Before
    public void setUp() {
        Host.prepare();
        Host.measureScreen();
        for (int i = 0; i < 3; i++) GamePreference.putFlag("tk_" + i, true);
    }

    static void idle(long ms) {
        // Runs every main-looper task due within ms of simulated time, which is how delayed posts
        // and animations advance here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the view until the angle reads hr (at most four taps), as the player turns it. */
    static void turn(View piece, int hr) {
        // Both sides are reduced mod 360, so a hint of 360 is reached when the view reads 0. The
        // assertion fails on the fifth pass, which stops a piece that never reaches hr from
        // looping forever.
        for (int taps = 0; (int) piece.getRotation() % 360 != hr % 360; taps++) {
            assertTrue("turns to " + hr, taps < 4);
            piece.performClick();
            // The idle lets work posted by the click run before the rotation is read again.
            idle(200);
        }
    }

    /** Turns every piece to its "hr" and steps the rotator to its "ind". */
    static void solve(Playing p) {
        for (TriangleView t : p.triangles) turn(t, t.getHintRotation());
        for (FillLineView l : p.lines) turn(l, l.getHintRotation());
        for (RectView r : p.rects) turn(r, r.getHintRotation());
        // The rotator may be null; its index is checked right after each click with no idle, and a
        // seventh pass fails the assertion.
        for (int taps = 0; p.rotator != null && p.rotator.index != p.rotator.getHintInd(); taps++) {
            assertTrue(taps < 6);
            p.rotator.performClick();
        }
        turn(p.destination, p.destination.getHintRotation());
    }

    /** Presses Play and advances the clock until the result dialog is up. */
    static LevelFailedDialog play(Playing p) {
        // lastClickTime is zeroed before every press so a press made moments earlier in the same
        // test does not stop this one from counting.
        p.lastClickTime = 0;
        p.clickPlay(p.findViewById(R.id.ivPlay));
        return result(p);
    }

    static LevelFailedDialog result(Playing p) {
        // Polls in 100 ms steps, at most 60 of them (6 s of simulated time), until the first
        // dialog exists and shows; the assertion after it reports the case where it never does.
        for (int i = 0; i < 60 && (p.dialogs.isEmpty() || !p.dialogs.get(0).isShowing()); i++) idle(100);
        assertTrue("result dialog shows", p.dialogs.get(0).isShowing());
        return (LevelFailedDialog) p.dialogs.get(0);
    }

    static int title(LevelFailedDialog d) {
        // The title is identified by the resource id Robolectric records for the drawable, such as
        // text_goal after a win and text_foul after a failure.
        return shadowOf(((ImageView) d.findViewById(R.id.ivLevelFC)).getDrawable()).getCreatedFromResId();
    }

    static boolean soundPlayed(int soundId) {
        // Only playbacks of the shared sound_goal_and_foul resource are searched, so goalSound and
        // foulSound are told apart by sound id, not by resource.
        return shadowOf(SoundManager.instance.soundPool).getResourcePlaybacks(R.raw.sound_goal_and_foul)
                .stream().anyMatch(pb -> pb.soundId == soundId);
    }

    static int[] cellOf(Playing p, View v) {
        // The cell size is the first BlockRow's width by its first block's height. The view's
        // centre, with y taken from that block's top in the window, is divided by them to give {x,
        // y}, so a centre 3.5 widths across yields x 3.
        int w = p.rows.get(0).getWidth(), h = p.rows.get(0).getBlock(0).getHeight();
        int[] top = new int[2];
        p.rows.get(0).getBlock(0).getLocationInWindow(top);
        return new int[]{(int) (v.getX() + v.getWidth() / 2f) / w, (int) (v.getY() + v.getHeight() / 2f - top[1]) / h};
    }

    @Test
    public void playerOpensAnUnlockedLevelAndWinsIt() {
        // With cl 0 only the first level is open, which is why tapping position 1 starts nothing
        // below.
        GamePreference.putIntValue("cl", 0);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        idle(1100);
        home.clickBtnPlay(home.findViewById(R.id.btnPlay));
        // Robolectric records started intents without running them, so Levels is built from the
        // recorded intent by hand; Playing is opened the same way below.
        ActivityController<Levels> levelsRun = Robolectric.buildActivity(Levels.class, shadowOf(home).getNextStartedActivity()).setup();
        Levels levels = levelsRun.get();
        idle(100);
        RecyclerView list = levels.findViewById(R.id.rcvLevels);
        while (shadowOf(levels).getNextStartedActivity() != null) ; // HomeScreen asks for the notification permission
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull("level 2 is locked", shadowOf(levels).getNextStartedActivity());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(levels).getNextStartedActivity();
        assertEquals(Playing.class.getName(), open.getComponent().getClassName());
        // Levels is paused and stopped as it would be behind Playing, so that resuming it at the
        // end shows the updated progress.
        levelsRun.pause().stop();
        Playing p = Robolectric.buildActivity(Playing.class, open).setup().get();
        idle(1500);

        assertEquals("LEVEL 1", ((TextView) p.findViewById(R.id.tvLevel)).getText().toString());
        // In level 1 the ball starts in the first block of the second row.
        assertSame(p.ball, p.rows.get(1).getBlock(0).target);
        int pieces = 0;
        for (BlockRow row : p.rows) {
            for (TargetView cell : row.getBlocks()) {
                if (cell.target == null) continue;
                View v = (View) cell.target;
                int[] at = new int[2];
                cell.getLocationInWindow(at);
                // Each piece's centre must sit within 1 px of its cell's centre, and the piece
                // must be fully opaque with an image set; level 1 has six such pieces.
                assertEquals(at[0] + cell.getWidth() / 2f, v.getX() + v.getWidth() / 2f, 1);
                assertEquals(at[1] + cell.getHeight() / 2f, v.getY() + v.getHeight() / 2f, 1);
                assertNotNull(((ImageView) v).getDrawable());
                assertEquals(1f, v.getAlpha(), 0);
                pieces++;
            }
        }
        assertEquals(6, pieces);
        // The trail dots take the ball image's dominant colour (Palette keeps 5 bits a channel).
        int ball = BitmapFactory.decodeResource(p.getResources(), R.drawable.b1_1).getPixel(48, 48);
        assertEquals(ball & 0xFFF8F8F8,
                ((GradientDrawable) p.trailViews.get(9).getDrawable()).getColor().getDefaultColor());

        solve(p);
        LevelFailedDialog d = play(p);

        assertEquals(p.stateWon, p.state);
        assertTrue(d.goalScored);
        assertEquals(R.drawable.text_goal, title(d));
        assertTrue(soundPlayed(SoundManager.goalSound));
        for (StarView s : p.stars) assertTrue(s.isCollected());
        // After the win the ball's final position is located with cellOf; level 1's path ends at
        // cell {3, 6}.
        int[] cell = cellOf(p, p.ball);
        assertEquals(3, cell[0]);
        assertEquals(6, cell[1]);
        // Winning level 1 raises cl from 0 to 1, which is what unlocks level 2 in the list.
        assertEquals(1, GamePreference.getIntValue("cl"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btnNextLevel).getVisibility());
        // Back in the list, level 2 shows as the current one.
        levelsRun.restart().start().resume();
        idle(100);
        Levels.LevelViewHolder next = (Levels.LevelViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(R.drawable.bg_l_current, shadowOf(next.levelLayout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void everyShippedLevelIsWonWithItsPiecesAtTheirHintRotation() {
        GamePreference.putIntValue("cl", 0);
        // Playing is built without an intent here, so this static alone picks the first level it
        // opens.
        ScreenMetrics.levelIndex = 0;
        Playing p = Robolectric.buildActivity(Playing.class).setup().get();
        // The AdsHelper is installed after creation so that the interstitial reference can be
        // compared before and after each Next.
        ScreenMetrics.adsHelper = new AdsHelper(p);
        idle(1500);
        // One activity plays every level in p.levels in turn, moving on through the result
        // dialog's Next button.
        for (int level = 0; level < p.levels.length(); level++) {
            assertEquals("LEVEL " + (level + 1), ((TextView) p.findViewById(R.id.tvLevel)).getText().toString());
            solve(p);
            LevelFailedDialog d = play(p);
            assertEquals("level " + level, p.stateWon, p.state);
            assertEquals(R.drawable.text_goal, title(d));
            assertEquals(level + 1, GamePreference.getIntValue("cl"));
            // The last level has no Next, so the loop leaves before the ad checks and the Home
            // check follows.
            if (level == p.levels.length() - 1) break;
            // Next: an interstitial shows (and a fresh one loads) from the 4th level on.
            Object ad = ScreenMetrics.adsHelper.interstitialAd;
            assertNotNull(ad);
            d.findViewById(R.id.btnNextLevel).performClick();
            idle(1500);
            assertFalse(d.isShowing());
            assertEquals(level + 1, ScreenMetrics.levelIndex);
            // level counts from 0, so level >= 3 is the 4th level onward; a different object means
            // the old interstitial was used and a new one loaded, the same object that none was
            // shown.
            if (level >= 3) assertNotSame(ad, ScreenMetrics.adsHelper.interstitialAd);
            else assertSame(ad, ScreenMetrics.adsHelper.interstitialAd);
        }
        // The last level offers Home, which closes the screen.
        LevelFailedDialog last = (LevelFailedDialog) p.dialogs.get(0);
        assertEquals(View.GONE, last.findViewById(R.id.btnNextLevel).getVisibility());
        last.findViewById(R.id.btnHome).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void nextFromAFailedLevelLeavesItsCoinNutAndBoltBehind() throws Exception {
        GamePreference.putIntValue("cl", 2);
        ScreenMetrics.levelIndex = 0;
        // Only create has run, so the level data can be edited before start and resume lay out the
        // board.
        ActivityController<Playing> run = Robolectric.buildActivity(Playing.class).create();
        // Level 1 becomes one whose ball blows up at once on a bolt, with its coin and nut left on
        // the board; the bolt stands on level 2's path.
        run.get().levels.put(0, new JSONObject("{\"ball\": {\"pos\": {\"x\": 2, \"y\": 0}},"
                + " \"cb\": [{\"pos\": {\"x\": 4, \"y\": 2}, \"ind\": 3}], \"nut\": {\"pos\": {\"x\": 0, \"y\": 1}},"
                + " \"bolt\": {\"pos\": {\"x\": 2, \"y\": 1}}, \"dest\": {\"pos\": {\"x\": 4, \"y\": 6}, \"hr\": 180}}"));
        // The remaining lifecycle steps run by hand and give what setup() would have produced
        // after the edit.
        Playing p = run.start().postCreate(null).resume().visible().get();
        idle(1500);
        assertNotNull(p.bolt);
        LevelFailedDialog d = play(p);
        assertEquals(p.stateFailed, p.state);
        // cl 2 lets Next move on from the failure; level 2 must then solve normally, which shows
        // the leftover coin, nut and bolt were cleared.
        d.findViewById(R.id.btnNextLevel).performClick();
        idle(1500);
        assertEquals("LEVEL 2", ((TextView) p.findViewById(R.id.tvLevel)).getText().toString());
        solve(p);
        play(p);
        assertEquals(p.stateWon, p.state);
    }

    @Test
    public void retryAndNextFromTheResultDialog() {
        // cl 3 and levelIndex 3 open the 4th level as already unlocked.
        GamePreference.putIntValue("cl", 3);
        ScreenMetrics.levelIndex = 3;
        Playing p = Robolectric.buildActivity(Playing.class).setup().get();
        ScreenMetrics.adsHelper = new AdsHelper(p);
        idle(1500);
        // rad is set only after Playing is built; it decides below whether Next shows an
        // interstitial.
        GamePreference.putFlag("rad", true);
        // A failed run: Retry keeps the angles the player set.
        turn(p.triangles.get(0), 90);
        assertEquals("its themed partner turned with it", 180, (int) p.triangles.get(1).getRotation());
        LevelFailedDialog d = play(p);
        assertEquals(p.stateFailed, p.state);
        assertEquals(R.drawable.text_foul, title(d));
        assertTrue(soundPlayed(SoundManager.foulSound));
        d.findViewById(R.id.btnRestart).performClick();
        idle(1000);
        assertEquals(0, p.state);
        assertEquals(90, (int) p.triangles.get(0).getRotation() % 360);
        // A won run: Retry puts every piece back at its start angle and the stars back.
        solve(p);
        d = play(p);
        assertEquals(p.stateWon, p.state);
        // Winning level index 3 raises cl from 3 to 4.
        assertEquals(4, GamePreference.getIntValue("cl"));
        d.findViewById(R.id.btnRestart).performClick();
        idle(1000);
        assertEquals(0, (int) p.triangles.get(0).getRotation());
        assertEquals(90, (int) p.triangles.get(1).getRotation());
        assertEquals(0, (int) p.lines.get(0).getRotation());
        for (StarView s : p.stars) assertFalse(s.isCollected());
        // With "rad" set, Next from the 4th level shows no interstitial.
        solve(p);
        d = play(p);
        Object ad = ScreenMetrics.adsHelper.interstitialAd;
        d.findViewById(R.id.btnNextLevel).performClick();
        idle(1500);
        assertEquals(4, ScreenMetrics.levelIndex);
        // The same interstitial object means none was shown, unlike the previous test where the
        // 4th level onward replaces it.
        assertSame(ad, ScreenMetrics.adsHelper.interstitialAd);
        assertEquals("LEVEL 5", ((TextView) p.findViewById(R.id.tvLevel)).getText().toString());
    }
}
