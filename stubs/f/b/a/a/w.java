// Stand-in for the Play billing library's acknowledge call (shrunk name f.b.a.a.w): acknowledges the purchase
// token on the bound Play Store billing service and posts the answer to the listener on the main thread.
package f.b.a.a;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Callable;

public class w implements Callable<Void> {
    private final d_2 client;
    private final a params;
    private final b_2 listener;

    public w(d_2 client, a params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        h_2 result;
        try {
            Bundle extras = new Bundle();
            extras.putString("playBillingLibraryVersion", client.b);
            Bundle response = client.f_3.acknowledgePurchase(9, client.e.getPackageName(), params.a, extras);
            result = new h_2();
            result.a = zzb.zzb(response, "BillingClient");
            result.b = zzb.zzj(response, "BillingClient");
        } catch (Exception ex) {
            zzb.zzo("BillingClient", "Acknowledge failed.", ex);
            result = q.k;
        }
        h_2 answer = result;
        client.c.post(() -> listener.a(answer));
        return null;
    }
}
