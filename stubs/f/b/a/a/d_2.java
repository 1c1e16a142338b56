// Stand-in for the Play billing library's BillingClientImpl (shrunk name f.b.a.a.d_2). The callers
// (BillingActivity, RemoveAds) do the connect / query / launch / close steps themselves on these fields;
// this class keeps the state and runs the calls to the bound Play Store billing service off the main thread.
package f.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class d_2 extends c_2 {
    // 0 disconnected, 1 connecting, 2 connected, 3 closed.
    public volatile int a;
    public final String b = "5.0.0";
    // Main-thread handler; results for the app's listeners are posted here.
    public final Handler c = new Handler(Looper.getMainLooper());
    public final t d;
    public final Context e;
    // The bound service, set by the connection p.
    public volatile InAppBillingService f_3;
    public p g;
    // Features of the bound service, set by p from the highest API version it supports:
    // h subscriptions, j extra buy-intent params (6), k acknowledge and pending purchases (9),
    // m offer id tokens and o multi-item purchases (12), n SKU package name (15), p product details (17).
    public boolean h;
    public boolean j;
    public boolean k;
    public boolean m;
    public boolean n;
    public boolean o;
    public boolean p;
    // Alternative billing, never switched on by this app.
    public boolean r;
    public final boolean q_2;
    public ExecutorService s;

    public d_2(boolean enablePendingPurchases, Context context, k_2 listener) {
        q_2 = enablePendingPurchases;
        e = context.getApplicationContext();
        d = new t(e, listener);
    }

    // isReady
    public boolean a() {
        return a == 2 && f_3 != null && g != null;
    }

    // The handler of the calling thread, for the timeouts of f.
    public Handler b() {
        Looper looper = Looper.myLooper();
        return looper == null ? c : new Handler(looper);
    }

    // A purchases-updated answer with no purchases, delivered on the main thread.
    public void c(h_2 billingResult) {
        c.post(() -> d.b.a.b(billingResult, null));
    }

    // The result when a call could not be started.
    public h_2 d() {
        return a == 0 || a == 3 ? q.k : q.i;
    }

    // Runs callable on the billing thread pool. After 95% of timeoutMillis an unfinished call is cancelled and
    // onTimeout (if any) runs on handler. Returns null when the call cannot be started.
    public Future<?> f(Callable<?> callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        try {
            if (s == null) {
                s = Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "PlayBillingLibrary");
                    thread.setDaemon(true);
                    return thread;
                });
            }
            Future<?> future = s.submit(callable);
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    zzb.zzn("BillingClient", "Billing call timed out; cancelled.");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, (long) (timeoutMillis * 0.95));
            return future;
        } catch (Exception ex) {
            zzb.zzo("BillingClient", "Billing call failed.", ex);
            return null;
        }
    }
}
