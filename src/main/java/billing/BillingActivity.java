/*
 * Connects to the Play billing service when the activity is created, looks up the product named by
 * the RemoveAds sku field, and acknowledges purchases reported back through b. onCreate stores the
 * client in billingClient, registers a receiver for the purchase broadcast and binds the billing
 * service. When the setup callback sees code 0, it adds the sku to skus and requests product
 * details, which SkuDetailsListener answers. In b, each purchase whose state is not 4 is
 * acknowledged, with PurchaseAcknowledgedListener handling the result; code 7 sets the rad flag
 * directly. Every callback casts this activity to RemoveAds, so only that subclass can use it.
 */
package billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;
import com.brasanex.goalit.RemoveAds;

import f.b.a.a.a;
import f.b.a.a.a0;
import f.b.a.a.b_2;
import f.b.a.a.c_2;
import f.b.a.a.d_2;
import f.b.a.a.e_2;
import f.b.a.a.h_2;
import f.b.a.a.k_2;
import f.b.a.a.l_2;
import f.b.a.a.p;
import f.b.a.a.q;
import f.b.a.a.r;
import f.b.a.a.s;
import f.b.a.a.t;
import f.b.a.a.u;
import f.b.a.a.w;
import f.b.a.a.z;
import app.tutorial.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import multidex.GamePreference;

import org.json.JSONObject;

public abstract class BillingActivity extends BaseActivity implements k_2 {
    /**
     * Set in onCreate; the callbacks read it back through the activity and cast it to d_2.
     */
    public c_2 billingClient;
    /**
     * Product ids to query; the setup callback appends sku each time it runs with code 0, so
     * repeated setup leaves duplicates.
     */
    public ArrayList<String> skus = new ArrayList<>();

    /**
     * Filled by SkuDetailsListener, possibly with null when the result carries no list.
     */
    public List<SkuDetails> skuDetails;

    @Override
    public void b(h_2 billingResult, List<Purchase> purchases) {
        // Throws ClassCastException unless this instance is a RemoveAds.
        BillingActivity activity = (RemoveAds) this;

        int responseCode = billingResult.a;
        // Code 0 with a null list, and any code other than 0 or 7, does nothing.
        if (responseCode == 0 && purchases != null) {
            Log.d("RemoveAds___","onPurchasesUpdated: " + purchases.toString());
            for (int i = 0; i < purchases.size(); i++) {

                // State 4 maps to 2 and is skipped; any other value, including a missing field
                // read as 1, maps to 1 and is acknowledged.
                int purchaseState = purchases.get(i).c.optInt("purchaseState", 1) !=4 ? 1 : 2;
                if (purchaseState == 1) {
                    {
                        JSONObject jsonObject = purchases.get(i).c;
                        // Falls back to the purchaseToken key when token is absent.
                        String token = jsonObject.optString("token", jsonObject.optString("purchaseToken"));

                        if (token == null)
                            throw new IllegalArgumentException("Purchase token must be set");

                        a acknowledgePurchaseParams = new a();
                        acknowledgePurchaseParams.a = token;
                        c_2 client = activity.billingClient;
                        b_2 listener = new PurchaseAcknowledgedListener(activity);
                        d_2 billingClient = (d_2) client;

                        h_2 billingResult_1;
                        // Each branch that cannot start the request picks a result object and
                        // hands it to the listener at the end of the block.
                        if (!billingClient.a()) {
                            billingResult_1 = q.k;
                        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                            zzb.zzn("BillingClient", "Please provide a valid purchase token.");
                            billingResult_1 = q.h;
                        } else if (!billingClient.k) {
                            billingResult_1 = q.b;
                        } else {
                            // A non-null return from f skips the direct listener call and moves on
                            // to the next purchase; only a null return reports billingClient.d()
                            // here.
                            if (billingClient.f(new w(billingClient,
                                    acknowledgePurchaseParams, listener), 30000L, new u(listener),
                                    billingClient.b()) == null) {
                                billingResult_1 = billingClient.d();
                            } else {
                                continue;
                            }
                        }
                        listener.a(billingResult_1);
                    }
                }
            }
        } else if (responseCode == 7) {
            // The item is already owned.
            Toast.makeText(activity, "You have already remove ads!", Toast.LENGTH_SHORT).show();
            // Same flag PurchaseAcknowledgedListener sets after a code-0 acknowledgement.
            GamePreference.putFlag("rad", true);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        c_2 client = billingClient = new d_2(true, this, this);
        e_2 listener = new e_2() {
            @Override
            public void a(h_2 billingResult) {
                // Products are queried only when setup reports code 0; any other result ends here.
                if (billingResult.a == 0) {
                    RemoveAds activity = (RemoveAds) BillingActivity.this;

                    ArrayList<String> arrayList = new ArrayList();
                    arrayList.add(activity.sku);
                    activity.skus.addAll(arrayList);
                    ArrayList<String> list = new ArrayList<>(activity.skus);
                    c_2 client = activity.billingClient;
                    l_2 listener = new SkuDetailsListener(activity);
                    d_2 billingClient = (d_2) client;
                    h_2 billingResult_1;

                    if (!billingClient.a()) {
                        billingResult_1 = q.k;
                    } else if (TextUtils.isEmpty("inapp")) {
                        zzb.zzn("BillingClient", "Please fix the input params. SKU type can't be empty.");
                        billingResult_1 = q.f;
                    }
                    else {
                        final List<r> skuDetailsParamsList = new ArrayList();
                        for (String sku : list) {
                            // A null or empty id in skus throws rather than being skipped, so no
                            // request is made for any id.
                            if (TextUtils.isEmpty(sku)) {
                                throw new IllegalArgumentException("SKU must be set.");
                            }
                            skuDetailsParamsList.add(new r(sku));
                        }
                        // As in b, a non-null return from f returns without calling the listener;
                        // a null return reports billingClient.d() with no details.
                        if (billingClient.f(new z(billingClient, "inapp", skuDetailsParamsList, listener), 30000L, new a0(listener), billingClient.b()) == null) {
                            billingResult_1 = billingClient.d();
                        } else {
                            return;
                        }
                    }

                    listener.a(billingResult_1, null);
                }
            }
        };
        d_2 billingClient = (d_2) client;
        h_2 billingResult;
        // The connection check and the state in billingClient.a decide the path: states 1 and 3
        // stop early with fixed results, and any other state starts a new bind.
        if (billingClient.a()) {
            zzb.zzm("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingResult = q.j;
        } else if (billingClient.a == 1) {
            zzb.zzn("BillingClient", "Client is already in the process of connecting to billing service.");
            billingResult = q.d;
        } else if (billingClient.a == 3) {
            zzb.zzn("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            billingResult = q.k;
        } else {
            // Set before binding, so a repeated setup on this client stops early in the state-1
            // branch above.
            billingClient.a = 1;
            t broadcastManager = billingClient.d;
            s receiverRegistration = broadcastManager.b;
            Context context = broadcastManager.a;
            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The b flag keeps the receiver from being registered more than once through this
            // registration object.
            if (!receiverRegistration.b) {
                context.registerReceiver(receiverRegistration.c.b, intentFilter);
                receiverRegistration.b = true;
            }
            zzb.zzm("BillingClient", "Starting in-app billing setup.");
            billingClient.g = new p(billingClient, listener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            List<ResolveInfo> queryIntentServices = billingClient.e.getPackageManager().queryIntentServices(intent, 0);
            // Only the first matching service is used, and only when it belongs to the expected
            // package and names a class.
            if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String serviceName = serviceInfo.name;
                    if (!"com.android.vending".equals(packageName) || serviceName == null) {
                        zzb.zzn("BillingClient", "The device doesn't have valid Play Store.");
                    } else {
                        ComponentName componentName = new ComponentName(packageName, serviceName);
                        Intent intent2 = new Intent(intent);
                        intent2.setComponent(componentName);
                        intent2.putExtra("playBillingLibraryVersion", billingClient.b);
                        // A successful bind returns without reporting any result from this method.
                        if (billingClient.e.bindService(intent2, billingClient.g, 1)) {
                            zzb.zzm("BillingClient", "Service was bonded successfully.");
                            return;
                        } else {
                            zzb.zzn("BillingClient", "Connection to Billing service is blocked.");
                        }
                    }
                }
            }
            // Every path that fails to bind ends here; resetting the state to 0 lets a later setup
            // try again instead of stopping early.
            billingClient.a = 0;
            zzb.zzm("BillingClient", "Billing service unavailable on device.");
            billingResult = q.c;
        }
        // Reports the early or failed result straight to the setup listener on this thread.
        listener.a(billingResult);
    }
}
