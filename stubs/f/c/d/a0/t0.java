// Stand-in for Firebase Cloud Messaging's service starter (shrunk name f.c.d.a0.t0): the process-wide
// singleton whose queue `e` holds the intents waiting for the messaging service.
package f.c.d.a0;

import android.content.Intent;

import java.util.ArrayDeque;
import java.util.Queue;

public final class t0 {
    private static t0 instance;

    public final Queue<Intent> e = new ArrayDeque<>();

    private t0() {
    }

    public static synchronized t0 a() {
        if (instance == null) {
            instance = new t0();
        }
        return instance;
    }
}
