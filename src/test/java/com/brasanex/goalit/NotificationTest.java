/*
 * Checks three notification paths. First, the GameNotification broadcast posts the daily reminder
 * only while the "isn" flag is on. Second, the messaging service takes intents queued on
 * ServiceStarter's messagingEvents list and dispatches them to onMessageReceived. Third, Splash
 * logs a select_content analytics event, clears posted notifications and starts HomeScreen after a
 * second. setUp empties the singleton's queue so no test sees intents another test left there.
 */
package com.brasanex.goalit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.ServiceStarter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Arrays;

import multidex.GamePreference;
import utility.GameNotification;
import utility.MyFirebaseMessagingService;

/** The daily notification, the messaging service and Splash's launch analytics. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Application app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        Host.prepare();
        app = RuntimeEnvironment.getApplication();
        manager = app.getSystemService(NotificationManager.class);
        notifications = shadowOf(manager);
        ServiceStarter.getInstance().messagingEvents.clear();
    }

    @Test
    public void dailyBroadcastPostsNotificationOnlyWhenSwitchedOn() {
        GamePreference.putFlag("isn", true);
        // The broadcast is delivered through the main looper, so nothing is posted until idle()
        // runs it.
        app.sendBroadcast(new Intent(app, GameNotification.class));
        shadowOf(Looper.getMainLooper()).idle();

        // The receiver must create the channel named by DEF_CHENNAL_ID before it posts.
        assertNotNull(manager.getNotificationChannel(app.getString(R.string.DEF_CHENNAL_ID)));
        assertEquals(1, notifications.size());
        Notification posted = notifications.getNotification(0);
        assertEquals("Soccer Puzzle", posted.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString());
        String text = posted.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString();
        // The body is picked from the Notify_text array, so only membership is checked; the text
        // doubles as the failure message to show which string came out.
        assertTrue(text, Arrays.asList(app.getResources().getStringArray(R.array.Notify_text)).contains(text));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());

        // Clearing the first notification makes the size check after the second broadcast count
        // only what that broadcast posted.
        manager.cancelAll();
        GamePreference.putFlag("isn", false);
        app.sendBroadcast(new Intent(app, GameNotification.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
    }

    @Test
    public void queuedMessageReachesTheMessagingService() {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("body", "hi");
        ServiceStarter.getInstance().messagingEvents.add(message);
        // A one-element array lets the anonymous subclass record the message, since an inner class
        // can only capture effectively final locals.
        RemoteMessage[] received = new RemoteMessage[1];
        MyFirebaseMessagingService service = new MyFirebaseMessagingService() {
            @Override
            public void onMessageReceived(RemoteMessage m) {
                super.onMessageReceived(m);
                received[0] = m;
            }
        };
        Intent start = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Resolving the action proves the manifest declares the service for it; ServiceController
        // below then runs this instance directly.
        assertNotNull("declared in the manifest", app.getPackageManager().resolveService(start, 0));

        ServiceController<MyFirebaseMessagingService> controller = ServiceController.of(service, start);
        // One start command drains the queued intent and dispatches it; afterwards the queue is
        // empty and the service has stopped itself.
        controller.create().startCommand(0, 1);
        assertNotNull(received[0]);
        assertEquals("hi", received[0].bundle.getString("body"));
        assertTrue(ServiceStarter.getInstance().messagingEvents.isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());

        received[0] = null;
        // A second start, with a new start id and an empty queue, must dispatch nothing.
        controller.startCommand(0, 2);
        assertNull("nothing queued, nothing dispatched", received[0]);
    }

    @Test
    public void splashLogsEventClearsNotificationsAndOpensHomeAfterOneSecond() {
        FirebaseAnalytics.getInstance(app).events.clear();
        // A notification posted before Splash exists lets the size check prove Splash cancels
        // notifications it did not post.
        manager.notify(5,
                new NotificationCompat.Builder(app, "c").setSmallIcon(R.drawable.ic_noti).build());

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(0, notifications.size());
        Pair<String, Bundle> event = FirebaseAnalytics.getInstance(app).events.get(0);
        assertEquals("select_content", event.first);
        assertEquals("_giSplash", event.second.getString("item_id"));
        assertEquals("Splash", event.second.getString("item_name"));

        // Together with the 100 ms below, this brackets the one-second delay: no activity is
        // started before it, and HomeScreen is started and Splash finishes once it passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900)); // setup itself runs a few frames
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
