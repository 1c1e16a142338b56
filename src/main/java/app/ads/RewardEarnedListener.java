/*
 * Stores the earned RewardItem on the shared AdsHelper and logs its amount and type.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardEarnedListener implements OnUserEarnedRewardListener {

    public final AdsHelper helper;

    public RewardEarnedListener(AdsHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.d("__AdsHelper__", "The user earned the reward.");
        Log.d("__AdsHelper__","onUserEarnedReward: Amount  --->   " + rewardItem.getAmount() + "   |   Type  --->   " + rewardItem.getType());
        // RewardAdCallback checks this field on dismissal to call onRewarded instead of
        // onDismissed.
        helper.reward = rewardItem;
    }
}
