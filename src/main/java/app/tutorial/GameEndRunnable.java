package app.tutorial;

import com.brasanex.goalit.Playing;

/**
 * Shows the result dialog once the level has ended.
 */
public class GameEndRunnable implements Runnable {

    public final Playing playing;

    public GameEndRunnable(Playing playing) {
        this.playing = playing;
    }

    @Override
    public void run() {
        playing.showResultDialog();
    }
}
