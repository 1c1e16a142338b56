// Stand-in for the Play Store's purchase screen that BillingService's BUY_INTENT opens. It takes no payment:
// it answers RESULT_CANCELED with RESPONSE_CODE 1 (user canceled) and no purchase. Only a subclass among the
// tests whose pay() records a purchase gets RESULT_OK with it in INAPP_PURCHASE_DATA_LIST (and an empty
// signature in INAPP_DATA_SIGNATURE_LIST).
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;

public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject purchase = pay(getIntent().getStringExtra("packageName"), getIntent().getStringExtra("productId"));
        Intent data = new Intent();
        if (purchase == null) {
            data.putExtra("RESPONSE_CODE", 1);
            data.putExtra("DEBUG_MESSAGE", "The purchase was not paid.");
            setResult(RESULT_CANCELED, data);
        } else {
            ArrayList<String> purchases = new ArrayList<>();
            purchases.add(purchase.toString());
            ArrayList<String> signatures = new ArrayList<>();
            signatures.add("");
            data.putExtra("RESPONSE_CODE", 0);
            data.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", purchases);
            data.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", signatures);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    // The purchase JSON of a paid purchase, else null: the stand-in takes no payment.
    protected JSONObject pay(String packageName, String productId) {
        return null;
    }
}
