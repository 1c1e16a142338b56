// Stand-in for the Google Mobile Ads SDK's RewardedAd. load hands a new ad to its callback on the
// main looper. show posts to the main looper, in order: "showed", the earned RewardItem (one unit)
// to the OnUserEarnedRewardListener, then "dismissed"; the FullScreenContentCallback is read at
// each event (callers set it right after show).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RewardItem rewardItem = new RewardItem(1, "Reward");
    private FullScreenContentCallback callback;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback loadCallback) {
        RewardedAd ad = new RewardedAd();
        ad.handler.post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        handler.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        handler.post(() -> rewardListener.onUserEarnedReward(rewardItem));
        handler.post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
