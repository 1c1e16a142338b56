// Stand-in for the Play billing library's SKU details query (shrunk name f.b.a.a.z): asks the bound Play Store
// billing service for the details of the SKUs and posts them to the listener on the main thread
// (null when the service gave none).
package f.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class z implements Callable<Void> {
    private final d_2 client;
    private final String skuType;
    private final List<r> skus;
    private final l_2 listener;

    public z(d_2 client, String skuType, List<r> skus, l_2 listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        h_2 result;
        List<SkuDetails> details = null;
        try {
            ArrayList<String> ids = new ArrayList<>();
            for (r sku : skus) {
                ids.add(sku.a);
            }
            Bundle request = new Bundle();
            request.putStringArrayList("ITEM_ID_LIST", ids);
            request.putString("playBillingLibraryVersion", client.b);
            Bundle response = client.f_3.getSkuDetails(3, client.e.getPackageName(), skuType, request);
            result = new h_2();
            result.a = zzb.zzb(response, "BillingClient");
            result.b = zzb.zzj(response, "BillingClient");
            ArrayList<String> list = response == null ? null : response.getStringArrayList("DETAILS_LIST");
            if (result.a == 0 && list != null && !list.isEmpty()) {
                details = new ArrayList<>();
                for (String json : list) {
                    details.add(new SkuDetails(json));
                }
            }
        } catch (Exception ex) {
            zzb.zzo("BillingClient", "Product query failed.", ex);
            result = q.k;
            details = null;
        }
        h_2 answer = result;
        List<SkuDetails> answerDetails = details;
        client.c.post(() -> listener.a(answer, answerDetails));
        return null;
    }
}
