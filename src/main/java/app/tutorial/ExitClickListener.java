/*
 * Closes the dialog, then asks ScreenMetrics.adsHelper to show a reward ad; only if the reward
 * callback fires does it turn on playing.hasMatrixHint and rebuild the hint board.
 */
package app.tutorial;

import android.app.Dialog;
import android.view.View;

import animation.ScreenMetrics;

import app.ads.AdCallback;

import com.brasanex.goalit.Playing;

public class ExitClickListener implements View.OnClickListener {

    public final Playing playing;
    public final Dialog dialog;

    public ExitClickListener(Playing playing, Dialog dialog) {
        this.playing = playing;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ScreenMetrics.adsHelper.showRewardAd(new AdCallback() {
            @Override
            public void onRewarded() {
                playing.hasMatrixHint = true;
                playing.buildHintBoard();
            }

            // Closing the ad without a reward leaves the hint state as it was.
            @Override
            public void onDismissed() {
            }
        });
    }
}
