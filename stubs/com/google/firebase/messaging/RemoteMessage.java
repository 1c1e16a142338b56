// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message built from the received
// intent's extras, kept in `bundle`.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    public final Bundle bundle;

    public RemoteMessage(Bundle extras) {
        bundle = extras == null ? new Bundle() : extras;
    }
}
