package app.tutorial;

import android.view.View;

import com.brasanex.goalit.BallTheme;

import animation.ScreenMetrics;
import animation.SoundManager;

import app.ads.AdCallback;

/**
 * A free ball (0 ads left) becomes the one in use. A locked ball shows a rewarded ad, and each
 * reward lowers its ads left by one.
 */
public class BallThemeClickListener implements View.OnClickListener {

    public final BallTheme.ThemeAdapter adapter;
    public final int position;

    public BallThemeClickListener(BallTheme.ThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The cell was inflated with the activity's inflater, so its context is BallTheme.
        final BallTheme ballTheme = (BallTheme) v.getContext();
        SoundManager.getInstance(ballTheme.getApplicationContext()).playSound(SoundManager.buttonClickSound);
        final BallTheme.BallItem ballItem = ballTheme.ballItems.get(position);
        if (ballItem.adsLeft == 0) {
            // Ball numbers are 1-based.
            for (int i = 0; i < ballTheme.ballItems.size(); i++) {
                if (ballTheme.ballItems.get(i).isInUse(i + 1)) {
                    ballTheme.ballItems.get(i).setInUse(i + 1, false);
                }
            }
            ballItem.setInUse(position + 1, true);
            adapter.notifyDataSetChanged();
        } else {
            ScreenMetrics.adsHelper.showRewardAd(new AdCallback() {
                @Override
                public void onRewarded() {
                    ballItem.adsLeft--;
                    BallTheme.editor.putInt(ballTheme.ballKeyPrefix + (position + 1) + "_1", ballItem.adsLeft);
                    BallTheme.editor.commit();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
