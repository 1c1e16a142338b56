/*
 * Smoke-tests the app under Robolectric: the splash screen must hand over to the home screen, and
 * each screen must show a known view once started. ScreenMetrics is static state shared between
 * screens. The first test checks that the splash leaves screenWidth above zero. The second test
 * builds screens directly without the splash, so it calls Host.measureScreen first and sets the
 * level index before Playing starts.
 */
package com.brasanex.goalit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import animation.ScreenMetrics;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void splashOpensHomeScreen() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advances the main looper's clock by 1 s, so work the splash posted with a delay of up to
        // that runs before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(ScreenMetrics.screenWidth > 0);
        // HomeScreen is built from the very Intent the splash sent, so it starts with whatever the
        // splash put in it.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.btnPlay));
        assertNotNull(home.findViewById(R.id.llFooterBottom));
    }

    @Test
    public void everyScreenStartsWithItsLayout() {
        Host.measureScreen();
        assertShows(Levels.class, R.id.rcvLevels);
        assertShows(Setting.class, R.id.cbMusic);
        assertShows(BallTheme.class, R.id.rcvTheme);
        assertShows(RemoveAds.class, R.id.btnPurchaseRemoveAds);
        // levelIndex is static and read when Playing starts, so it is set before the build; level
        // 0 is expected to give 5 rows.
        ScreenMetrics.levelIndex = 0;
        Playing playing = (Playing) assertShows(Playing.class, R.id.llMatrix);
        assertEquals(5, playing.rows.size());
        assertNotNull(playing.ball);
    }

    private Activity assertShows(Class<? extends Activity> screen, int viewId) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Runs what the screen posted to the main looper during setup, so views added that way
        // exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's simple name is the failure message, naming the screen that lacked its view.
        assertNotNull(screen.getSimpleName(), activity.findViewById(viewId));
        return activity;
    }
}
