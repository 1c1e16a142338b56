/*
 * Plays the button click sound through the SoundManager bound to the setting's application context
 * whenever the switch changes, and saves the new checked state under flag "iss".
 */
package app.tutorial;

import android.widget.CompoundButton;

import com.brasanex.goalit.Setting;

import multidex.GamePreference;

import animation.SoundManager;

public class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	public final Setting setting;
	
	public SoundToggleListener(Setting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundManager.getInstance(setting.getApplicationContext()).playSound(SoundManager.buttonClickSound);
		GamePreference.putFlag("iss", isChecked);
	}

}
