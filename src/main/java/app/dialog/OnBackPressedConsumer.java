package app.dialog;

import androidx.activity.OnBackPressedDispatcher;
import android.os.Build;
import androidx.core.util.Consumer;

import java.util.Objects;

/**
 * Consumer of a Boolean that is bound to one back-press dispatcher.
 */
public final class OnBackPressedConsumer implements Consumer {
    public final OnBackPressedDispatcher dispatcher;

    public OnBackPressedConsumer(OnBackPressedDispatcher onBackPressedDispatcher) {
        this.dispatcher = onBackPressedDispatcher;
    }

    @Override
    public final void accept(Object obj) {
        OnBackPressedDispatcher onBackPressedDispatcher = this.dispatcher;
        // A non-Boolean argument throws ClassCastException, and a null dispatcher throws
        // NullPointerException.
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(onBackPressedDispatcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The dispatcher keeps its back-invoked callback in step by itself; this asks it for
            // its enabled state, the public call nearest to that refresh.
            onBackPressedDispatcher.hasEnabledCallbacks();
        }
    }
}
