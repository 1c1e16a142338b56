// Stand-in for Firebase Cloud Messaging's ServiceStarter: the process-wide singleton whose queue
// `messagingEvents` holds the intents waiting for the messaging service.
package com.google.firebase.messaging;

import android.content.Intent;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ServiceStarter {
    private static ServiceStarter instance;

    public final Queue<Intent> messagingEvents = new ArrayDeque<>();

    private ServiceStarter() {
    }

    public static synchronized ServiceStarter getInstance() {
        if (instance == null) {
            instance = new ServiceStarter();
        }
        return instance;
    }
}
