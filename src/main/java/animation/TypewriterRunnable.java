package animation;

import android.os.Handler;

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
        // A null typingRunnable means typing was stopped, so nothing more is appended or
        // scheduled.
        if (this.tutorialWindow.typingRunnable == null) {
            return;
        }
        if (this.pendingChars.isEmpty()) {
            // The handler binds to the calling thread's looper and throws on a thread without one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TypewriterRunnable typewriterRunnable = TypewriterRunnable.this;
                    if (typewriterRunnable.tutorialWindow.closedFlag.value) {
                        return;
                    }
                    typewriterRunnable.tutorialWindow.callback.onMessageShown();
                }
            }, 3000L);
            return;
        }
        TutorialWindow tutorialWindow = this.tutorialWindow;
        // Characters are taken from the front, so they appear in list order.
        tutorialWindow.messageText.append(String.valueOf(this.pendingChars.remove(0)));
        // Re-read after appending so that stopping mid-run ends the loop.
        Runnable runnable = this.tutorialWindow.typingRunnable;
        if (runnable == null) {
            return;
        }
        this.tutorialWindow.handler.postDelayed(runnable, 50L);
    }
}
