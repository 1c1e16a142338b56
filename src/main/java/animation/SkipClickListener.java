/*
 * Handles clicks on the tutorial's skip button: it plays the button click sound, then asks the
 * window's game to hide the hint overlay.
 */
package animation;

import android.view.View;

public class SkipClickListener implements View.OnClickListener {
    public final TutorialWindow window;

    @Override
    public void onClick(View view) {
        SoundManager.getInstance(window.getContext()).playSound(SoundManager.buttonClickSound);
        window.game.hideHintOverlay();
    }

    public SkipClickListener(TutorialWindow window) {
        this.window = window;
    }
}
