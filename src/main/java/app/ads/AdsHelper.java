/*
 * Loads and shows Google Mobile Ads rewarded and interstitial ads for one Activity, holding at
 * most one loaded ad of each kind in public fields. The constructor starts both loads, and each
 * load callback stores the ad on success or clears the field on failure. showRewardAd shows the
 * held rewarded ad: RewardEarnedListener writes reward into this helper, and RewardAdCallback
 * reads it on dismissal to choose onRewarded or onDismissed. Those callbacks and
 * InterstitialCallback clear the held ad and call the load methods again, which do nothing while
 * an ad is still held.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.brasanex.goalit.R;

import multidex.GamePreference;

public class AdsHelper {
    public final Activity activity;

    public InterstitialAd interstitialAd;

    public RewardedAd rewardedAd;
    public RewardItem reward;

    public AdsHelper(Activity activity) {
        this.activity = activity;
        loadRewardedAd();
        loadInterstitial();
    }

    public final void loadInterstitial() {
        // Nothing is loaded while an interstitial is held or while the GamePreference flag "rad"
        // is set.
        if (interstitialAd == null && !GamePreference.getFlag("rad")) {
            InterstitialAd.load(activity, activity.getResources().getString(R.string.id_InterstitialAd),
                    new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError e) {
                            Log.i("__AdsHelper__", e.getMessage());
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            Log.i("__AdsHelper__", "onAdLoaded");
                        }
                    });
        }
    }

    public final void loadRewardedAd() {
        // This guard stops a second load while an ad is held, so callers must null the field first
        // to fetch a fresh one.
        if (rewardedAd != null) {
            return;
        }
        RewardedAd.load(activity, activity.getResources().getString(R.string.admob_rewardAd), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d("__AdsHelper__", adError.getMessage());
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                Log.d("__AdsHelper__", "Ad was loaded.");
            }
        });
    }

    public void showRewardAd(AdCallback listener) {
        if (rewardedAd != null) {
            rewardedAd.show(activity, new RewardEarnedListener(this));
            rewardedAd.setFullScreenContentCallback(new RewardAdCallback(this, listener));
        } else {
            // With no ad held, the message depends on network availability, and listener gets
            // onDismissed at once, so listener must not be null on this path.
            Toast.makeText(activity, GamePreference.isNetworkAvailable(activity) ? activity.getResources().getString(R.string.NoAdAvailable) : "Cross check your internet connectivity and try again!", Toast.LENGTH_SHORT).show();
            listener.onDismissed();
            loadRewardedAd();
        }
    }
}
