// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: the events of a shown
// interstitial or rewarded ad, empty by default.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
