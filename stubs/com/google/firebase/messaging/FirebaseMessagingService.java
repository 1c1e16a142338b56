// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. Each start takes its work
// intent through getStartCommandIntent(Intent) (by default the start intent itself; subclasses take
// the pending one from the ServiceStarter queue), hands it to handleIntent(Intent), then stops that
// start. handleIntent dispatches on the intent's action and "message_type" extra to
// onDeletedMessages, onMessageReceived, onMessageSent, onNewToken and onSendError; these are empty
// by default.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent work = getStartCommandIntent(intent);
        if (work != null) {
            handleIntent(work);
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    public Intent getStartCommandIntent(Intent intent) {
        return intent;
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_NEW_TOKEN.equals(action)) {
            onNewToken(intent.getStringExtra("token"));
            return;
        }
        if (!ACTION_RECEIVE.equals(action)) {
            return;
        }
        String type = intent.getStringExtra("message_type");
        String messageId = intent.getStringExtra("google.message_id");
        if (type == null || "gcm".equals(type)) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if ("deleted_messages".equals(type)) {
            onDeletedMessages();
        } else if ("send_event".equals(type)) {
            onMessageSent(messageId);
        } else if ("send_error".equals(type)) {
            onSendError(messageId, new Exception(intent.getStringExtra("error")));
        }
    }

    public void onDeletedMessages() {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String messageId) {
    }

    public void onNewToken(String token) {
    }

    public void onSendError(String messageId, Exception error) {
    }
}
