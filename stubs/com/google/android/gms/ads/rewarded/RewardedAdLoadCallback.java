// Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback: the result of RewardedAd.load,
// empty by default.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded(RewardedAd ad) {
    }
}
