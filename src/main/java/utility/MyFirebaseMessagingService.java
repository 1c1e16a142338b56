/*
 * This Firebase messaging service takes its start intent from ServiceStarter's messagingEvents
 * instead of the intent it is given. It passes intent handling to the base class. Its message,
 * token and error callbacks do nothing.
 */
package utility;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.ServiceStarter;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public Intent getStartCommandIntent(Intent intent) {
        // The intent argument is not used.
        return ServiceStarter.getInstance().messagingEvents.poll();
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    @Override
    public void onDeletedMessages() {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public void onMessageSent(String messageId) {
    }

    @Override
    public void onNewToken(String token) {
    }

    @Override
    public void onSendError(String messageId, Exception error) {
    }
}
