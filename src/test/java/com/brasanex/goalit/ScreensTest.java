/*
 * Robolectric tests that drive the home, level list, settings and ball theme activities through
 * their real lifecycles. Screens are opened with buildActivity, and taps go through tap, which
 * waits past the debounce and then returns whatever activity intent the tap started. Dialogs are
 * read through ShadowDialog, and stored choices through GamePreference flags and int values that
 * later screens read back. setUp runs Host's preparation and keeps the application for system
 * services, the package manager and permission grants.
 */
package com.brasanex.goalit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import animation.ScreenMetrics;
import animation.SoundManager;
import multidex.GamePreference;
import utility.GameNotification;

/** Home, level list, settings and ball theme screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The test application, used to reach the alarm service and the package manager and to grant
     * permissions.
     */
    private Application app;

    @Before
    public void setUp() {
        Host.prepare();
        Host.measureScreen();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Advances the main looper's clock, running any posted or delayed work that falls due within
     * ms.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps a view after the 1 s debounce and returns the screen it starts, if any. */
    private static Intent tap(Activity activity, View view) {
        // 1100 ms is more than the 1 s debounce, so a tap straight after another one still counts.
        idle(1100);
        // performClick returns true only when the view has a click listener, so this also checks
        // the button is wired.
        assertTrue(view.performClick());
        // 100 ms more runs any work the click posted before the started intent is read.
        idle(100);
        // Returns null when the tap started nothing. Reading the intent consumes it, so each tap
        // sees only its own.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static HomeScreen openHome() {
        // setup runs create, start and resume; the 100 ms idle then runs posted work.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        idle(100);
        return home;
    }

    private static String screen(Intent intent) {
        // Only for explicit intents; an implicit intent has no component here.
        return intent.getComponent().getClassName();
    }

    private static View footer(HomeScreen home, int index) {
        // The tests use these footer children: 0 rate, 1 share, 2 RemoveAds, 3 BallTheme, 4
        // Setting.
        return ((ViewGroup) home.findViewById(R.id.llFooterBottom)).getChildAt(index);
    }

    @Test
    public void homeButtonsOpenTheirScreensAndShare() {
        HomeScreen home = openHome();
        assertEquals(Levels.class.getName(), screen(tap(home, home.findViewById(R.id.btnPlay))));
        assertEquals(RemoveAds.class.getName(), screen(tap(home, footer(home, 2))));
        assertEquals(BallTheme.class.getName(), screen(tap(home, footer(home, 3))));
        assertEquals(Setting.class.getName(), screen(tap(home, footer(home, 4))));

        // The share button starts a chooser that wraps a plain-text send, whose text ends with the
        // app's store page address.
        Intent chooser = tap(home, footer(home, 1));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.brasanex.goalit"));
    }

    @Test
    public void rateUsSetsIrtdAndOpensTheStoreOrElseTheWebPage() {
        HomeScreen home = openHome();
        // With checkActivities on, only intents that some package resolves are started. The
        // resolve infos added below therefore decide which page opens.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.brasanex.goalit"));
        // At first only the web page resolves, so the positive button must open it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, resolveInfo("com.browser"));

        tap(home, footer(home, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // irtd is still false while the prompt shows, and becomes true only once the positive
        // button is clicked.
        assertFalse(GamePreference.getFlag("irtd"));
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(GamePreference.getFlag("irtd"));
        assertFalse(dialog.isShowing());
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());

        // Once the store intent resolves as well, the same button opens the store page instead of
        // the web page.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brasanex.goalit"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, resolveInfo("com.android.vending"));
        tap(home, footer(home, 0));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(store.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    private static ResolveInfo resolveInfo(String pkg) {
        // Fills just a package and an activity name, enough for the shadow package manager to
        // return it for the intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    @Test
    public void ratePromptShowsOnEverySixthOpeningUntilRated() {
        List<Integer> prompted = new ArrayList<>();
        // Seven home openings, each created and destroyed in turn. An opening counts as prompted
        // when the number of shown dialogs grows.
        for (int opening = 1; opening <= 7; opening++) {
            if (opening == 7) {
                // Once rated, a counter at 5 no longer prompts and only grows.
                GamePreference.putFlag("irtd", true);
                GamePreference.putIntValue("r_c", 5);
            }
            int before = ShadowDialog.getShownDialogs().size();
            Robolectric.buildActivity(HomeScreen.class).setup().destroy();
            if (ShadowDialog.getShownDialogs().size() > before) {
                prompted.add(opening);
            }
            if (opening == 6) {
                // The sixth opening, which prompts, leaves the r_c counter back at 0.
                assertEquals(0, GamePreference.getIntValue("r_c"));
            }
        }
        // Only the sixth opening prompted. On the seventh, with irtd set, r_c went from 5 to 6
        // without a prompt.
        assertEquals(List.of(6), prompted);
        assertEquals(6, GamePreference.getIntValue("r_c"));
    }

    @Test
    public void backAsksToExitYesClosesNoStays() {
        HomeScreen home = openHome();
        // Back shows a confirm dialog instead of leaving at once.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure?\n you want to exit the game!",
                ((TextView) dialog.findViewById(R.id.tvDesc)).getText().toString());
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        // No closes the dialog and leaves the screen running.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        // Yes closes the dialog and finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void openingHomeSchedulesTwoDailyAlarmsAsksPermissionAndToken() {
        ShadowLog.clear();
        // now is taken before opening, so every trigger must come after this moment.
        long now = System.currentTimeMillis();
        HomeScreen home = openHome();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly two alarms, each repeating daily as an RTC broadcast to GameNotification.
        assertEquals(2, scheduled.size());
        List<Integer> hours = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            assertEquals(AlarmManager.RTC, alarm.getType());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertTrue(shadowOf(alarm.operation).isBroadcast());
            assertEquals(GameNotification.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            // The next 16:00 and 21:00 to come, never one that has passed.
            assertTrue(alarm.getTriggerAtMs() > now);
            // Each trigger lies within one day of now, plus a minute of slack.
            assertTrue(alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY + 60_000);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // The sum of minute and second can be 0 only when both are 0, so each trigger falls on
            // the hour.
            assertEquals(0, at.get(Calendar.MINUTE) + at.get(Calendar.SECOND));
            hours.add(at.get(Calendar.HOUR_OF_DAY));
        }
        assertTrue(hours.contains(16) && hours.contains(21));

        // A first opening without the grant requests POST_NOTIFICATIONS.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        // The token from FirebaseMessaging must appear in a log line under the tag __HomeScreen__.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(ShadowLog.getLogsForTag("__HomeScreen__").stream()
                .anyMatch(log -> log.msg.equals("FCM registration token: " + token)));

        // A second opening replaces the alarms; with the permission granted it asks nothing.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        HomeScreen again = openHome();
        // Still two alarms after the second opening, so the alarms are replaced, not added.
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void musicLoopsFromTheFirstScreenPausesWhenTheGameLeavesViewAndStaysOffWhenIsmOff() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // After a second of idling, the splash has started home; its intent is used to build the
        // home screen.
        idle(1000);
        ActivityController<HomeScreen> home =
                Robolectric.buildActivity(HomeScreen.class, shadowOf(splash).getNextStartedActivity()).setup();
        // musicPlayer is static, so the same player is checked across the splash, home and level
        // screens.
        MediaPlayer music = SoundManager.musicPlayer;
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        home.pause().stop();
        assertFalse(music.isPlaying());
        home.restart().start().resume();
        assertTrue(music.isPlaying());
        // From a level: the app leaving view pauses it, coming back resumes it.
        home.pause().stop();
        // A level opened while home is stopped starts the music again.
        ActivityController<Playing> playing = Robolectric.buildActivity(Playing.class).setup();
        assertTrue(music.isPlaying());
        playing.pause().stop();
        assertFalse(music.isPlaying());
        playing.restart().start().resume();
        assertTrue(music.isPlaying());

        playing.pause().stop();
        // With ism off, resuming home leaves the music stopped.
        GamePreference.putFlag("ism", false);
        home.restart().start().resume();
        assertFalse(music.isPlaying());
    }

    private static RecyclerView.ViewHolder cell(RecyclerView list, int position) {
        // Returns null for a position that has not been laid out.
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void levelsShowOneCellPerLevelAndOpenOnlyUnlockedOnes() {
        // With cl at 2, levels 1 and 2 show as completed, level 3 as current and level 4 as
        // remaining, as the expected backgrounds show.
        GamePreference.putIntValue("cl", 2);
        Levels levels = Robolectric.buildActivity(Levels.class).setup().get();
        idle(100);
        RecyclerView list = levels.findViewById(R.id.rcvLevels);
        assertEquals(ScreenMetrics.levels.length(), list.getAdapter().getItemCount());
        int[] backgrounds = {R.drawable.bg_l_completed, R.drawable.bg_l_completed, R.drawable.bg_l_current,
                R.drawable.bg_l_remain};
        for (int p = 0; p < backgrounds.length; p++) {
            Levels.LevelViewHolder holder = (Levels.LevelViewHolder) cell(list, p);
            assertEquals(String.valueOf(p + 1), holder.levelText.getText().toString());
            assertEquals(backgrounds[p], shadowOf(holder.levelLayout.getBackground()).getCreatedFromResId());
        }

        // -1 marks whether a tap writes the index at all.
        ScreenMetrics.levelIndex = -1;
        // Tapping a remaining level starts nothing and leaves the index at -1.
        assertNull(tap(levels, cell(list, 3).itemView));
        assertEquals(-1, ScreenMetrics.levelIndex);
        // An unlocked cell opens Playing and stores its position as the level index, e.g. cell 2
        // stores 2.
        assertEquals(Playing.class.getName(), screen(tap(levels, cell(list, 0).itemView)));
        assertEquals(0, ScreenMetrics.levelIndex);
        assertEquals(Playing.class.getName(), screen(tap(levels, cell(list, 2).itemView)));
        assertEquals(2, ScreenMetrics.levelIndex);

        levels.findViewById(R.id.btnClose).performClick();
        assertTrue(levels.isFinishing());
        // Closing finishes the list with out_updownanim as the exit animation.
        assertEquals(R.anim.out_updownanim, shadowOf(levels).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void levelListStartsScrolledToTheCurrentLevel() throws Exception {
        JSONArray longSet = new JSONArray();
        // Forty empty level objects are enough, since the list only counts and shows them.
        for (int i = 0; i < 40; i++) {
            longSet.put(new JSONObject());
        }
        ScreenMetrics.levels = longSet;
        GamePreference.putIntValue("cl", 35);
        Levels levels = Robolectric.buildActivity(Levels.class).setup().get();
        idle(100);
        RecyclerView list = levels.findViewById(R.id.rcvLevels);
        // With cl at 35, the first visible item is past 0 and cell 35 is laid out, so the list
        // opened scrolled to the current level.
        assertTrue(((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        assertNotNull(cell(list, 35));
    }

    @Test
    public void settingsTogglesShowAndStoreFlagsAndButtonsOpenMailAndPolicy() {
        // The music is created and started here so that unticking the music box has a playing
        // player to stop.
        SoundManager.musicPlayer = MediaPlayer.create(app, R.raw.sound_bkgmusic);
        SoundManager.musicPlayer.start();
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        int[] boxes = {R.id.cbMusic, R.id.cbSounds, R.id.cbVibrate, R.id.cbNotification};
        String[] flags = {"ism", "iss", "isv", "isn"};
        // Each box starts ticked, and one click stores false under its flag: cbMusic under ism,
        // cbSounds under iss, cbVibrate under isv, cbNotification under isn.
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = setting.findViewById(boxes[i]);
            assertTrue(flags[i], box.isChecked());
            box.performClick();
            assertFalse(flags[i], GamePreference.getFlag(flags[i]));
        }
        assertFalse(SoundManager.musicPlayer.isPlaying());
        // Ticking music again stores true and restarts the player.
        setting.findViewById(R.id.cbMusic).performClick();
        assertTrue(GamePreference.getFlag("ism"));
        assertTrue(SoundManager.musicPlayer.isPlaying());

        // A fresh settings screen reads the stored flags back: music ticked, the other three
        // unticked.
        Setting reopened = Robolectric.buildActivity(Setting.class).setup().get();
        assertTrue(((CheckBox) reopened.findViewById(R.id.cbMusic)).isChecked());
        for (int i = 1; i < boxes.length; i++) {
            assertFalse(flags[i], ((CheckBox) reopened.findViewById(boxes[i])).isChecked());
        }

        // Feedback starts a chooser around a mail send with one fixed address and a subject naming
        // the app and version.
        Intent chooser = tap(setting, setting.findViewById(R.id.btnFeedback));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Soccer Puzzle For Android v- 1.2", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The privacy button opens the policy page as a view intent.
        Intent policy = tap(setting, setting.findViewById(R.id.btnPrivacy));
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://studio.example/privacypolicy.html", policy.getDataString());

        // The close button finishes the screen with the out_updownanim exit animation.
        tap(setting, setting.findViewById(R.id.btnClose));
        assertTrue(setting.isFinishing());
        assertEquals(R.anim.out_updownanim, shadowOf(setting).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void clickSoundsFollowTheIssFlag() {
        // The shared instance is used so the shadow sound pool can be checked.
        SoundManager sounds = SoundManager.getInstance(app);
        GamePreference.putFlag("iss", false);
        // With iss off, nothing is played; after setting it on, the click sound resource is
        // played.
        sounds.playSound(SoundManager.buttonClickSound);
        assertFalse(shadowOf(sounds.soundPool).wasResourcePlayed(R.raw.sound_buttonclick));
        GamePreference.putFlag("iss", true);
        sounds.playSound(SoundManager.buttonClickSound);
        assertTrue(shadowOf(sounds.soundPool).wasResourcePlayed(R.raw.sound_buttonclick));
    }

    private static TextView count(RecyclerView list, int position) {
        // tv2X holds each ball's label: its count of rewards left, Free, or In use.
        return cell(list, position).itemView.findViewById(R.id.tv2X);
    }

    @Test
    public void ballThemeUnlocksByRewardedAdsAndTheChosenBallPlays() {
        HomeScreen home = openHome();
        Intent open = tap(home, footer(home, 3));
        BallTheme theme = Robolectric.buildActivity(BallTheme.class, open).setup().get();
        idle(100);
        RecyclerView list = theme.findViewById(R.id.rcvTheme);
        // Nine balls. The first is in use with no ad icon, and bt holds 1.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("In use", count(list, 0).getText().toString());
        assertEquals(View.GONE, cell(list, 0).itemView.findViewById(R.id.ivAdIcon).getVisibility());
        assertEquals(1, GamePreference.getIntValue("bt"));
        // Balls 2 and 3 need one reward, 4 to 6 need two, and 7 to 9 need three. The null entry
        // for position 0 is never read, since the loop starts at 1.
        String[] locked = {null, " X 1 ", " X 1 ", " X 2 ", " X 2 ", " X 2 ", " X 3 ", " X 3 ", " X 3 "};
        for (int p = 1; p < 9; p++) {
            assertEquals(locked[p], count(list, p).getText().toString());
            assertEquals(View.VISIBLE, cell(list, p).itemView.findViewById(R.id.ivAdIcon).getVisibility());
        }

        // A locked ball: one reward lowers its count, which is stored; it is not chosen.
        cell(list, 3).itemView.performClick();
        idle(100);
        assertEquals(" X 1 ", count(list, 3).getText().toString());
        // The count left, 1, is stored in the screen's prefs under b4_1.
        assertEquals(1, theme.prefs.getInt("b4_1", -1));
        assertEquals(1, GamePreference.getIntValue("bt"));

        // Ball 2 needs one reward, so one click makes it Free. A second click chooses it: it shows
        // In use, ball 1 shows Free, and bt becomes 2.
        cell(list, 1).itemView.performClick();
        idle(100);
        assertEquals("Free", count(list, 1).getText().toString());
        cell(list, 1).itemView.performClick();
        idle(100);
        assertEquals("In use", count(list, 1).getText().toString());
        assertEquals("Free", count(list, 0).getText().toString());
        assertEquals(2, GamePreference.getIntValue("bt"));

        // A fresh theme screen reads back both the choice and the lowered count.
        BallTheme reopened = Robolectric.buildActivity(BallTheme.class).setup().get();
        idle(100);
        RecyclerView list2 = reopened.findViewById(R.id.rcvTheme);
        assertEquals("In use", count(list2, 1).getText().toString());
        assertEquals(" X 1 ", count(list2, 3).getText().toString());
        reopened.findViewById(R.id.btnClose).performClick();
        assertTrue(reopened.isFinishing());

        // tk_3 and levelIndex 3 open the fourth level in Playing.
        GamePreference.putFlag("tk_3", true);
        ScreenMetrics.levelIndex = 3;
        Playing playing = Robolectric.buildActivity(Playing.class).setup().get();
        idle(2000);
        // After 2 s, the level's ball is drawn with b2_1, following the choice of ball 2.
        assertEquals(R.drawable.b2_1, shadowOf(playing.ball.getDrawable()).getCreatedFromResId());
    }
}
