/*
 * Full-screen callback for an interstitial. It pauses music when the ad appears. On dismissal or
 * on failure to show, it calls onDismissed on the optional AdCallback, clears the helper's
 * interstitial and starts loading the next one.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import animation.SoundManager;

public class InterstitialCallback extends FullScreenContentCallback {

    public final AdsHelper helper;
    public final AdCallback callback;

    public InterstitialCallback(AdsHelper helper, AdCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        if (callback != null) {
            callback.onDismissed();
        }
        // The field is nulled first because loadInterstitial does nothing while it is set.
        helper.interstitialAd = null;
        helper.loadInterstitial();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (callback != null) {
            callback.onDismissed();
        }
        helper.interstitialAd = null;
        helper.loadInterstitial();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        SoundManager.pauseMusic();
    }
}
