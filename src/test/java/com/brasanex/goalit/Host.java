package com.brasanex.goalit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.BillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part that a phone provides and Robolectric does not: media info for the raw sounds,
 * and the Play Store's billing service with the game's product in its catalogue.
 */
public class Host {
    public static void prepare() {
        // Each test is a fresh start of the app, but static fields outlive it: drop the last
        // test's players, which belong to an application that is gone.
        animation.SoundManager.instance = null;
        animation.SoundManager.musicPlayer = null;
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        installPlayStore();
    }

    /** What Splash records before HomeScreen opens, for tests that start a screen directly. */
    public static void measureScreen() {
        android.util.DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        animation.ScreenMetrics.screenWidth = metrics.widthPixels;
        animation.ScreenMetrics.screenHeight = metrics.heightPixels;
    }

    public static void installPlayStore() {
        BillingService.reset();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = BillingService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        ComponentName component = new ComponentName("com.android.vending", BillingService.class.getName());
        Intent bound = new Intent(bind).setComponent(component);
        BillingService service = Robolectric.setupService(BillingService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bound, component, service.onBind(bound));
        BillingService.addProduct("goalitremoveads", "inapp", "$1.99", "Remove ads", "Removes all ads");
    }
}
