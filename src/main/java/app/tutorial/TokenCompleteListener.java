package app.tutorial;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.brasanex.goalit.HomeScreen;

/**
 * Logs the messaging token once it is fetched, or the reason it could not be.
 */
public class TokenCompleteListener implements OnCompleteListener<String> {

    public final HomeScreen homeScreen;

    public TokenCompleteListener(HomeScreen homeScreen) {
        this.homeScreen = homeScreen;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w("__HomeScreen__", "Fetching FCM registration token failed", task.getException());
            return;
        }
        Log.d("__HomeScreen__", "FCM registration token: " + task.getResult());
    }
}
