// Stand-in for Firebase Cloud Messaging's RemoteMessage (shrunk name f.c.d.a0.p0): a message built
// from the received intent's extras, kept in `a`.
package f.c.d.a0;

import android.os.Bundle;

public final class p0 {
    public final Bundle a;

    public p0(Bundle extras) {
        a = extras == null ? new Bundle() : extras;
    }
}
