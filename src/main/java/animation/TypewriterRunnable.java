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

    public TypewriterRunnable(TutorialWindow tutorialWindow, List list) {
        this.tutorialWindow = tutorialWindow;
        this.pendingChars = list;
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
                    TypewriterRunnable typewriterRunnable = TypewriterRunnable.this;
                    if (typewriterRunnable.tutorialWindow.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    typewriterRunnable.tutorialWindow.game.nextTutorialStep();
                }
            }, 3000L);
            return;
        }
        TutorialWindow tutorialWindow = this.tutorialWindow;
        // Characters are taken from the front, so they appear in list order.
        tutorialWindow.textView.append(String.valueOf(this.pendingChars.remove(0)));
        // Re-read after appending so that stopping mid-run ends the loop.
        Runnable runnable = this.tutorialWindow.typingTask;
        if (runnable == null) {
            return;
        }
        this.tutorialWindow.handler.postDelayed(runnable, 50L);
    }
}
