package app.tutorial;

import androidx.recyclerview.widget.RecyclerView;

import com.brasanex.goalit.Levels;
import com.brasanex.goalit.R;

import multidex.GamePreference;

/**
 * Posted on the level list, so it runs once the list is set up; brings the current level ("cl")
 * into view.
 */
public class LevelsPostAction implements Runnable {

    public final Levels levels;

    public LevelsPostAction(Levels levels) {
        this.levels = levels;
    }

    @Override
    public void run() {
        ((RecyclerView) levels.findViewById(R.id.rcvLevels)).scrollToPosition(GamePreference.getIntValue("cl"));
    }
}
