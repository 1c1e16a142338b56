/*
 * Whenever the switch changes, plays the button click sound via the SoundManager of the setting's
 * application context and writes the checked state to flag "isv".
 */
package app.tutorial;

import android.widget.CompoundButton;

import com.brasanex.goalit.Setting;

import multidex.GamePreference;

import animation.SoundManager;

public class VibrationToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final Setting setting;
	
	public VibrationToggleListener(Setting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundManager.getInstance(setting.getApplicationContext()).playSound(SoundManager.buttonClickSound);
		GamePreference.putFlag("isv", isChecked);
	}

}
