package app.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brasanex.goalit.Levels;
import com.brasanex.goalit.Playing;

import animation.ScreenMetrics;
import animation.SoundManager;

import multidex.GamePreference;

/**
 * Opens a completed or the current level ("cl" is the 0-based current level). A remaining level
 * does nothing.
 */
public class LevelClickListener implements View.OnClickListener {

    public final Levels.LevelAdapter adapter;
    public final int position;

    public LevelClickListener(Levels.LevelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position <= GamePreference.getIntValue("cl")) {
            // The cell was inflated with the activity's inflater, so its context is Levels.
            Activity activity = (Activity) v.getContext();
            SoundManager.getInstance(activity.getApplicationContext()).playSound(SoundManager.buttonClickSound);
            ScreenMetrics.levelIndex = position;
            activity.startActivity(new Intent(activity, Playing.class));
        }
    }
}
