// Stand-in for the Play billing library's BillingBroadcastReceiver (shrunk name f.b.a.a.s): receives
// "com.android.vending.billing.PURCHASES_UPDATED" (sent by ProxyBillingActivity when the purchase flow ends)
// and hands the result and purchases to the PurchasesUpdatedListener `a`. `b`: registered; `c`: its manager.
package f.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;

public class s extends BroadcastReceiver {
    public final k_2 a;
    public boolean b;
    public final t c;

    public s(t manager, k_2 listener) {
        c = manager;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        h_2 result = new h_2();
        result.a = zzb.zzb(extras, "BillingBroadcastManager");
        result.b = zzb.zzj(extras, "BillingBroadcastManager");
        List<Purchase> purchases = null;
        ArrayList<String> data = extras == null ? null : extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = extras == null ? null : extras.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if (data != null) {
            purchases = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                String signature = signatures != null && i < signatures.size() ? signatures.get(i) : "";
                try {
                    purchases.add(new Purchase(data.get(i), signature));
                } catch (Exception ex) {
                    zzb.zzo("BillingBroadcastManager", "Purchase could not be read.", ex);
                }
            }
        }
        a.b(result, purchases);
    }
}
