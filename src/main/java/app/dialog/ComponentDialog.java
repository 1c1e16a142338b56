/*
 * Dialog that acts as its own lifecycle owner and sends back presses through an
 * OnBackPressedDispatcher. Lifecycle events are pushed from onCreate, onStart and onStop into a
 * LifecycleRegistry that is created on first use. Back presses go from onBackPressed to the
 * dispatcher, which falls back to plain Dialog behaviour when no enabled callback takes them.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class ComponentDialog extends Dialog implements LifecycleOwner, BackPressedOwner {
    public LifecycleRegistry lifecycleRegistry;
    public final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(new Runnable () {
        @Override
        public void run() {
            // This runs when no enabled callback takes the press. It goes through
            // superOnBackPressed because an inner class cannot call super on the dialog, and
            // calling onBackPressed here would loop back into the dispatcher.
            ComponentDialog.superOnBackPressed(ComponentDialog.this);
        }
    });

    public ComponentDialog(@androidx.annotation.NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the dispatcher is tied to the window's back-invoked dispatcher, so
            // system back gestures reach its callbacks.
            this.onBackPressedDispatcher.setOnBackInvokedDispatcher(getOnBackInvokedDispatcher());
        }
        getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    /**
     * Builds a new registry on first use and again after onStop clears the field, so a dialog that
     * starts again begins from a fresh INITIALIZED registry.
     */
    public final LifecycleRegistry getLifecycleRegistry() {
        LifecycleRegistry registry = this.lifecycleRegistry;
        if (registry != null) {
            return registry;
        }
        LifecycleRegistry newRegistry = new LifecycleRegistry(this);
        this.lifecycleRegistry = newRegistry;
        return newRegistry;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return getLifecycleRegistry();
    }

    @Override
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.onBackPressedDispatcher;
    }

    public static void superOnBackPressed(ComponentDialog dialog) {
        dialog.callSuperOnBackPressed();
    }

    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        this.onBackPressedDispatcher.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sending ON_RESUME from CREATED makes the registry step up through STARTED to RESUMED, so
        // observers see each state in order.
        getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStop() {
        getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        this.lifecycleRegistry = null;
        super.onStop();
    }
}
