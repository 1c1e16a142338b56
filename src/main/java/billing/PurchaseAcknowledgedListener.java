/*
 * Handles the result of acknowledging a purchase: on code 0 it shows a confirmation toast in the
 * RemoveAds activity and sets the rad flag; a null result or any other code is ignored.
 */
package billing;

import android.widget.Toast;

import com.brasanex.goalit.RemoveAds;

import f.b.a.a.b_2;
import f.b.a.a.h_2;

import multidex.GamePreference;

public class PurchaseAcknowledgedListener implements b_2 {
    public final BillingActivity activity;

    public PurchaseAcknowledgedListener(BillingActivity activity) { this.activity = activity; }
    @Override
    public void a(h_2 billingResult) {
        if (billingResult == null || billingResult.a != 0) {
            return;
        }
        RemoveAds removeAds = (RemoveAds) activity;
        Toast.makeText(removeAds, "Ads removed successfully!", Toast.LENGTH_SHORT).show();
        GamePreference.putFlag("rad", true);
    }
}
