// Stand-in for the Play billing library's BillingBroadcastManager (shrunk name f.b.a.a.t): the context `a`
// and the purchases-updated receiver `b`; a() unregisters it.
package f.b.a.a;

import android.content.Context;

public class t {
    public final Context a;
    public final s b;

    public t(Context context, k_2 listener) {
        a = context;
        b = new s(this, listener);
    }

    public void a() {
        if (b.b) {
            a.unregisterReceiver(b);
            b.b = false;
        }
    }
}
