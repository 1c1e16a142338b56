package animation;

import android.os.Handler;
import android.view.View;

import java.util.List;

/**
 * Appends one pending character to the message every 50 ms; once all are
 * shown, waits 3 s and moves on unless the window was already closed.
 */
public class TypewriterRunnable implements Runnable {

    public final List pendingChars;

    public final TutorialWindow tutorialWindow;

    public TypewriterRunnable(TutorialWindow tutorialWindow, List pendingChars) {
        this.tutorialWindow = tutorialWindow;
        this.pendingChars = pendingChars;
    }

    @Override
    public void run() {
        // A null typingTask means typing was stopped, so nothing more is appended or
        // scheduled.
        if (this.tutorialWindow.typingTask == null) {
            return;
        }
        if (this.pendingChars.isEmpty()) {
            // The handler binds to the calling thread's looper and throws on a thread without one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tutorialWindow.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    tutorialWindow.game.nextTutorialStep();
                }
            }, 3000L);
            return;
        }
        // Characters are taken from the front, so they appear in list order.
        this.tutorialWindow.textView.append(String.valueOf(this.pendingChars.remove(0)));
        // Re-read after appending so that stopping mid-run ends the loop.
        Runnable runnable = this.tutorialWindow.typingTask;
        if (runnable == null) {
            return;
        }
        this.tutorialWindow.handler.postDelayed(runnable, 50L);
    }
}
