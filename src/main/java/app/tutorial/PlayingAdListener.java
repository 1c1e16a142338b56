/*
 * Records each ad load result as a Boolean tag on playing.adView, false on failure and true on
 * success. After a successful load, it resumes the ad when playing has window focus and pauses it
 * otherwise.
 */
package app.tutorial;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.brasanex.goalit.Playing;

public class PlayingAdListener extends AdListener {
	
	public final Playing playing;
	
	public PlayingAdListener(Playing playing) {
		super();
		this.playing = playing;
	}

	@Override
	public void onAdFailedToLoad(LoadAdError error) {
		super.onAdFailedToLoad(error);
		playing.adView.setTag(false);
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		playing.adView.setTag(true);
		if(playing.hasWindowFocus()) {
			playing.resumeAd();
		} else {
			playing.pauseAd();
		}
	}

}
