/*
 * Handles a switch change by playing the button click sound through the SoundManager tied to the
 * setting's application context, storing the checked state as flag "ism", then resuming music when
 * checked and pausing it otherwise.
 */
package app.tutorial;

import android.widget.CompoundButton;

import com.brasanex.goalit.Setting;

import multidex.GamePreference;

import animation.SoundManager;

public class MusicToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	public final Setting setting;
	
	public MusicToggleListener(Setting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundManager.getInstance(setting.getApplicationContext()).playSound(SoundManager.buttonClickSound);
		GamePreference.putFlag("ism", isChecked);
		if(isChecked) 
			SoundManager.resumeMusic();
		else
			SoundManager.pauseMusic();
	}
	
}
