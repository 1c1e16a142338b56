package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import animation.SoundManager;

/**
 * Reports reward or dismissal to the caller once the rewarded ad closes or fails to show.
 */
public class RewardAdCallback extends FullScreenContentCallback {

    public final AdsHelper helper;
    public final AdCallback callback;

    public RewardAdCallback(AdsHelper helper, AdCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("__AdsHelper__", "Ad was dismissed.");
        if (callback != null) {
            // A reward recorded while the ad was showing decides between onRewarded and
            // onDismissed.
            if (helper.reward == null) {
                callback.onDismissed();
            } else {
                callback.onRewarded();
            }
        }
        // Cleared so the next ad starts with no reward.
        helper.reward = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("__AdsHelper__", "Ad failed to show.");
        // The failed ad is dropped and the next one starts loading; the caller gets onDismissed.
        helper.rewardedAd = null;
        helper.reward = null;
        helper.loadRewardedAd();
        if (callback != null) {
            callback.onDismissed();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        SoundManager.pauseMusic();
        Log.d("__AdsHelper__", "Ad was shown.");
        // A shown ad cannot be reused, so it is dropped and the next one starts loading.
        helper.rewardedAd = null;
        helper.reward = null;
        helper.loadRewardedAd();
    }


}
