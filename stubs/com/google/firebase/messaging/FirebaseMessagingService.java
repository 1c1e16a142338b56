// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (under its shrunk member names).
// Each start takes its work intent through b(Intent) (by default the start intent itself;
// subclasses take the pending one from the f.c.d.a0.t0 queue), hands it to c(Intent), then stops
// that start. c dispatches on the intent's action and "message_type" extra to
// f() deleted messages, g(p0) a message, h(id) message sent, i(token) new token, j(id, error) send
// error; these are empty by default.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import f.c.d.a0.p0;

public abstract class FirebaseMessagingService extends Service {
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent work = b(intent);
        if (work != null) {
            c(work);
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    public Intent b(Intent intent) {
        return intent;
    }

    public void c(Intent intent) {
        String action = intent.getAction();
        if (ACTION_NEW_TOKEN.equals(action)) {
            i(intent.getStringExtra("token"));
            return;
        }
        if (!ACTION_RECEIVE.equals(action)) {
            return;
        }
        String type = intent.getStringExtra("message_type");
        String messageId = intent.getStringExtra("google.message_id");
        if (type == null || "gcm".equals(type)) {
            g(new p0(intent.getExtras()));
        } else if ("deleted_messages".equals(type)) {
            f();
        } else if ("send_event".equals(type)) {
            h(messageId);
        } else if ("send_error".equals(type)) {
            j(messageId, new Exception(intent.getStringExtra("error")));
        }
    }

    public void f() {
    }

    public void g(p0 message) {
    }

    public void h(String messageId) {
    }

    public void i(String token) {
    }

    public void j(String messageId, Exception error) {
    }
}
