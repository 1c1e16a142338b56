package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tests only: the Play Store's purchase screen as it answers when the player pays, and an earlier
 * purchase already owned. The stand-in itself always answers unpaid.
 */
public class PaidPurchaseActivity extends PurchaseActivity {
    /** Records productId as bought and acknowledged by packageName before the test starts. */
    public static void own(String packageName, String productId) throws JSONException {
        BillingService.record(packageName, productId).put("acknowledged", true);
    }

    @Override
    protected JSONObject pay(String packageName, String productId) {
        return BillingService.record(packageName, productId);
    }
}
