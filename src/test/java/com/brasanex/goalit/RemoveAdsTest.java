/*
 * Exercises the RemoveAds purchase screen against the billing service Host registers.
 * openWithPrice waits until the product price replaces the button text. runPurchaseFlow runs the
 * billing client's proxy activity and the store's purchase screen by hand and returns the store's
 * result. idleUntil polls because billing work also runs off the main thread. The tests check the
 * "rad" flag, the toasts, and whether AdsHelper and Playing still load ads.
 */
package com.brasanex.goalit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.vending.billing.PaidPurchaseActivity;
import com.android.vending.billing.PurchaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import animation.ScreenMetrics;
import app.ads.AdsHelper;
import f.b.a.a.d_2;
import f.b.a.a.h_2;
import f.b.a.a.q;
import multidex.GamePreference;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    /** RemoveAds as written, keeping the last purchases-updated result the billing client hands it. */
    public static class ResultRemoveAds extends RemoveAds {
        /**
         * Null until a purchases-updated callback arrives; assertRefused compares it with the
         * expected result by identity.
         */
        h_2 last;

        @Override
        public void b(h_2 billingResult, List<Purchase> purchases) {
            // Recorded before calling super, so the result is kept even if the parent's handling
            // throws.
            last = billingResult;
            super.b(billingResult, purchases);
        }
    }

    @Before
    public void setUp() {
        Host.prepare();
        Host.measureScreen();
        // Each test starts with rad false, so ads are on unless a purchase in that test turns them
        // off.
        GamePreference.putFlag("rad", false);
    }

    @Test
    public void homeRemoveAdsShowsPriceAndUnpaidPurchaseGrantsNothing() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The click handler is called directly with a null view, so it must not depend on its
        // argument.
        home.clickBtnRemoveAds(null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RemoveAds.class.getName(), next.getComponent().getClassName());
        RemoveAds removeAds = openWithPrice(RemoveAds.class, next);
        assertEquals(R.anim.in_updownanim, shadowOf(removeAds).getPendingTransitionEnterAnimationResourceId());

        removeAds.findViewById(R.id.btnPurchaseRemoveAds).performClick();
        // PurchaseActivity answers without payment, so nothing reaches RemoveAds: the flag stays
        // false and no toast appears.
        runPurchaseFlow(removeAds, PurchaseActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GamePreference.getFlag("rad"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // Nothing granted: ads still load.
        AdsHelper ads = new AdsHelper(removeAds);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ads.interstitialAd);

        d_2 client = (d_2) removeAds.billingClient;
        // The client is captured before Close and checked after it, so the assertions describe its
        // state once Close has run and the screen is finishing.
        removeAds.findViewById(R.id.btnClose).performClick();
        assertEquals(3, client.a);
        assertNull(client.g);
        assertNull(client.f_3);
        assertNull(client.s);
        assertFalse(client.d.b.b);
        assertTrue(removeAds.isFinishing());
        assertEquals(R.anim.out_updownanim, shadowOf(removeAds).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void paidPurchaseIsAcknowledgedAndAdsStop() throws Exception {
        RemoveAds removeAds = openWithPrice(RemoveAds.class, null);
        removeAds.findViewById(R.id.btnPurchaseRemoveAds).performClick();
        runPurchaseFlow(removeAds, PaidPurchaseActivity.class);
        // The purchase is granted and acknowledged asynchronously, so the test polls for the flag
        // rather than idling once.
        idleUntil(() -> GamePreference.getFlag("rad"));
        assertTrue(GamePreference.getFlag("rad"));
        assertEquals("Ads removed successfully!", ShadowToast.getTextOfLatestToast());

        AdsHelper ads = new AdsHelper(removeAds);
        shadowOf(Looper.getMainLooper()).idle();
        // With rad set, AdsHelper loads no interstitial but still loads a rewarded ad.
        assertNull(ads.interstitialAd);
        assertNotNull(ads.rewardedAd);

        ScreenMetrics.levelIndex = 3;
        // The banner is only considered once the window has focus, so focus is given before its
        // tag is read.
        Playing playing = Robolectric.buildActivity(Playing.class).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        // PlayingAdListener sets the tag true once a requested banner has loaded.
        assertFalse((Boolean) playing.adView.getTag());
    }

    @Test
    public void bannerStaysOffUnderTheTutorialAndComesBackWithTheFocus() {
        // The third level's tutorial has a skip button.
        ScreenMetrics.levelIndex = 2;
        ActivityController<Playing> run = Robolectric.buildActivity(Playing.class).setup();
        Playing playing = run.get();
        // The idle lets the tutorial overlay come up before the window gets focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        run.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, playing.hintOverlay.getVisibility());
        // While the overlay shows, focus alone does not load the banner.
        assertFalse((Boolean) playing.adView.getTag());
        playing.hintOverlay.skipButton.performClick();
        // A dialog takes the focus and gives it back, the first time and again with the banner up.
        for (int i = 0; i < 2; i++) {
            // The second pass checks that regaining focus with the banner already loaded keeps it
            // loaded and visible.
            run.windowFocusChanged(false).windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue((Boolean) playing.adView.getTag());
            assertEquals(View.VISIBLE, playing.adView.getVisibility());
        }
        run.windowFocusChanged(false);
        // Losing focus hides the banner at once, with no idle, and INVISIBLE keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, playing.adView.getVisibility());
    }

    @Test
    public void alreadyOwnedItemSetsRemoveAds() throws Exception {
        RemoveAds removeAds = openWithPrice(RemoveAds.class, null);
        // Marking the SKU as owned for this package means the purchase is answered from ownership,
        // without any billing activity being started.
        PaidPurchaseActivity.own(removeAds.getPackageName(), removeAds.sku);
        removeAds.clickBtnPurchase(null);
        assertNull(shadowOf(removeAds).getNextStartedActivity());
        idleUntil(() -> GamePreference.getFlag("rad"));
        assertTrue(GamePreference.getFlag("rad"));
        assertEquals("You have already remove ads!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPlayStoreScreenOpensAndPurchaseDoesNothing() throws Exception {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Without a resolve entry for the bind intent the billing service cannot be reached, so
        // the price never loads and the button keeps its Buy label.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(bind, "com.android.vending");
        RemoveAds removeAds = Robolectric.buildActivity(RemoveAds.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Button purchase = removeAds.findViewById(R.id.btnPurchaseRemoveAds);
        assertEquals("Buy", purchase.getText().toString());
        assertEquals(0, ((d_2) removeAds.billingClient).a);
        purchase.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(removeAds).getNextStartedActivity());
        assertFalse(GamePreference.getFlag("rad"));
    }

    @Test
    public void clientRefusalsGiveTheirResults() throws Exception {
        ResultRemoveAds removeAds = openWithPrice(ResultRemoveAds.class, null);
        d_2 client = (d_2) removeAds.billingClient;

        // Feature not supported: a SKU naming a package needs extra buy-intent params (API 6).
        removeAds.skuDetailsList = Collections.singletonList(new SkuDetails(
                "{\"productId\":\"goalitremoveads\",\"type\":\"inapp\",\"price\":\"$1.99\",\"packageName\":\"x.y\"}"));
        client.j = false;
        assertRefused(removeAds, q.g);

        // Not ready: the service went away.
        client.g.onServiceDisconnected(null);
        assertRefused(removeAds, q.k);

        // Closed client.
        removeAds.clickBtnClose(null);
        assertRefused(removeAds, q.k);
        assertFalse(GamePreference.getFlag("rad"));
    }

    private static void assertRefused(ResultRemoveAds removeAds, h_2 expected) {
        // Clearing last first means a result left by an earlier refusal cannot pass the identity
        // check.
        removeAds.last = null;
        removeAds.clickBtnPurchase(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(removeAds).getNextStartedActivity());
        assertSame(expected, removeAds.last);
    }

    private static <T extends RemoveAds> T openWithPrice(Class<T> screen, Intent intent) throws InterruptedException {
        T removeAds = Robolectric.buildActivity(screen, intent).setup().get();
        Button purchase = removeAds.findViewById(R.id.btnPurchaseRemoveAds);
        // The label changes to the price only once the product query returns, possibly from
        // another thread; the assertion after it fails clearly if the polls ran out first.
        idleUntil(() -> "$1.99".contentEquals(purchase.getText()));
        assertEquals("$1.99", purchase.getText().toString());
        return removeAds;
    }

    // Robolectric records started activities without running them: run ProxyBillingActivity and the
    // store's purchase screen (the stand-in, or the paying one among the tests) and hand its answer back.
    private static void runPurchaseFlow(RemoveAds removeAds, Class<? extends PurchaseActivity> screen) {
        Intent proxyIntent = shadowOf(removeAds).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxyIntent.getComponent().getClassName());
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, proxyIntent).create().get();
        // The proxy's request code is read back so the store's answer is delivered under the same
        // code.
        int requestCode = shadowOf(proxy).getLastIntentSenderRequest().requestCode;
        // The proxy's IntentSender start is recorded on the application, not on the proxy
        // activity.
        Intent storeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), storeIntent.getComponent().getClassName());
        // The recorded intent names PurchaseActivity, but the given class is built from it, which
        // is how a test picks the paying or the non-paying answer.
        PurchaseActivity store = Robolectric.buildActivity(screen, storeIntent).create().get();
        // Only create has run on the store, so the result read here is whatever it set while being
        // created; the proxy then passes it on to the billing client.
        shadowOf(proxy).callOnActivityResult(requestCode, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
    }

    // The bind, the queries and the acknowledge run on the main looper and the billing threads.
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of an idle plus a 10 ms sleep, about 3 s of real time, let background
        // threads post back to the main looper; the final idle runs whatever they posted last.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
