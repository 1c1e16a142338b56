/*
 * Handles a switch change by playing the button click sound through the SoundManager tied to the
 * setting's application context, then storing the checked state as flag "isn"; it takes no other
 * action.
 */
package app.tutorial;

import android.widget.CompoundButton;

import com.brasanex.goalit.Setting;

import multidex.GamePreference;

import animation.SoundManager;

public class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final Setting setting;
	
	public NotificationToggleListener(Setting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundManager.getInstance(setting.getApplicationContext()).playSound(SoundManager.buttonClickSound);
		GamePreference.putFlag("isn", isChecked);
	}

}
