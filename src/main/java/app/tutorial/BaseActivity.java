package app.tutorial;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import animation.SoundManager;

/**
 * Full-screen activity whose system bars stay hidden; they are hidden again whenever the window
 * regains focus. The background music plays while a screen is in front: resuming any screen resumes
 * it, and pausing one pauses it.
 */
public class BaseActivity extends Activity {

    /**
     * Makes the window full screen and hides the system bars.
     */
    public static void setupWindow(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUI(window);
    }

    /**
     * Immersive sticky: the bars come back on a swipe from the edge and hide again on their own.
     */
    public static void hideSystemUI(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI(getWindow());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts or restarts the looping music that Splash creates, unless "ism" is false.
        SoundManager.resumeMusic();
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundManager.pauseMusic();
    }
}
