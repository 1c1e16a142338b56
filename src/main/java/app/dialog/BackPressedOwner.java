/*
 * Interface for an object that owns a lifecycle and exposes a back-press dispatcher.
 */
package app.dialog;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

public interface BackPressedOwner extends LifecycleOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
