// Stand-in for the Play billing library's service connection (shrunk name f.b.a.a.p): when the Play Store
// billing service is bound it asks which API versions it supports, sets the client's state and features,
// and tells the setup listener `c`. `b` is set (under lock `a`) when the client is ended.
package f.b.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.internal.play_billing.zzb;

public class p implements ServiceConnection {
    public final Object a = new Object();
    public boolean b;
    public e_2 c;
    private final d_2 client;

    public p(d_2 client, e_2 listener) {
        this.client = client;
        c = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        zzb.zzm("BillingClient", "Connected to the billing service.");
        InAppBillingService billing = InAppBillingService.asInterface(service);
        h_2 result;
        if (billing == null) {
            client.a = 0;
            result = q.c;
        } else {
            String packageName = client.e.getPackageName();
            int version = 0;
            for (int v = 17; v >= 3; v--) {
                if (billing.isBillingSupported(v, packageName, "inapp") == 0) {
                    version = v;
                    break;
                }
            }
            if (version == 0) {
                zzb.zzn("BillingClient", "The billing service does not support in-app products.");
                client.a = 0;
                result = q.c;
            } else {
                client.h = billing.isBillingSupported(3, packageName, "subs") == 0;
                client.j = version >= 6;
                client.k = version >= 9;
                client.m = version >= 12;
                client.o = version >= 12;
                client.n = version >= 15;
                client.p = version >= 17;
                client.f_3 = billing;
                client.a = 2;
                result = q.j;
            }
        }
        e_2 listener;
        synchronized (a) {
            listener = b ? null : c;
        }
        if (listener != null) {
            listener.a(result);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        zzb.zzn("BillingClient", "Disconnected from the billing service.");
        client.f_3 = null;
        client.a = 0;
    }
}
