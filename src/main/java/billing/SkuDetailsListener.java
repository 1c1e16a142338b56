/*
 * Takes the product details for the queried ids and stores the list on the activity twice, as
 * skuDetails and as the RemoveAds skuDetailsList field. When the list is non-empty, it puts the
 * first product's price text on the purchase button. The cast requires the activity to be a
 * RemoveAds.
 */
package billing;

import android.util.Log;
import android.widget.Button;

import com.android.billingclient.api.SkuDetails;
import com.brasanex.goalit.R;
import com.brasanex.goalit.RemoveAds;

import f.b.a.a.h_2;
import f.b.a.a.l_2;

import java.util.List;

public class SkuDetailsListener implements l_2 {
    public final BillingActivity activity;

    public SkuDetailsListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h_2 billingResult, List<SkuDetails> skuDetailsList) {
        Log.d("PurchaseHelper___", "onSkuDetailsResponse: ->  " + skuDetailsList);
        activity.skuDetails = skuDetailsList;

        RemoveAds activity = (RemoveAds)this.activity;
        activity.skuDetailsList = skuDetailsList;

        if (skuDetailsList != null && !skuDetailsList.isEmpty()){
            ((Button)activity.findViewById(R.id.btnPurchaseRemoveAds)).setText(activity.skuDetailsList.get(0).b.optString("price"));
        }
    }
}
