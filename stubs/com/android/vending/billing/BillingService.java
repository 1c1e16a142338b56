// Stand-in for the Play Store's in-app billing service (package com.android.vending, bound with the action
// "com.android.vending.billing.InAppBillingService.BIND"); the host provides it, as a phone has the Play Store.
// It answers product details from the catalogue it is given (addProduct) and hands out buy intents for
// PurchaseActivity, which takes no payment: every purchase ends unpaid and nothing is granted. It has no switch
// to paid; only a purchase screen written among the tests records purchases (record).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BillingService extends Service {
    private static final int MAX_API_VERSION = 17;

    // productId -> product details JSON.
    private static final Map<String, JSONObject> catalogue = new HashMap<>();
    // productId -> purchase JSON of what has been bought.
    private static final Map<String, JSONObject> owned = new HashMap<>();

    private final Binder binder = new Stub();

    /**
     * Products come only from this static catalogue, which tests fill and which lasts until reset,
     * where the Play Store serves those set up for the app.
     */
    public static synchronized void addProduct(String productId, String type, String price, String title,
            String description) {
        try {
            JSONObject product = new JSONObject();
            product.put("productId", productId);
            product.put("type", type);
            product.put("price", price);
            product.put("title", title);
            product.put("description", description);
            catalogue.put(productId, product);
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /** Empties the catalogue and the purchases. */
    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
    }

    // Records productId as bought by packageName and returns the purchase JSON, or null when the product is not
    // in the catalogue or is already owned. Nothing in the stand-in calls it: it takes no payment.
    static synchronized JSONObject record(String packageName, String productId) {
        // Ownership is keyed by productId alone, whatever packageName asks, unlike the Play Store,
        // which keeps purchases per app.
        if (!catalogue.containsKey(productId) || owned.containsKey(productId)) {
            return null;
        }
        try {
            JSONObject purchase = new JSONObject();
            purchase.put("orderId", "GPA." + UUID.randomUUID());
            purchase.put("packageName", packageName);
            purchase.put("productId", productId);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("purchaseToken", UUID.randomUUID().toString());
            purchase.put("quantity", 1);
            purchase.put("acknowledged", false);
            owned.put(productId, purchase);
            return purchase;
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static Bundle answer(int responseCode, String debugMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        bundle.putString("DEBUG_MESSAGE", debugMessage);
        return bundle;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private class Stub extends Binder implements InAppBillingService {
        Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            boolean supported = apiVersion >= 3 && apiVersion <= MAX_API_VERSION
                    && ("inapp".equals(type) || "subs".equals(type));
            return supported ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            if (isBillingSupported(apiVersion, packageName, type) != 0) {
                return answer(3, "Billing API version is not supported for the type requested.");
            }
            ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
            if (ids == null) {
                return answer(5, "ITEM_ID_LIST is missing.");
            }
            ArrayList<String> details = new ArrayList<>();
            synchronized (BillingService.class) {
                for (String id : ids) {
                    JSONObject product = catalogue.get(id);
                    if (product != null && type.equals(product.optString("type"))) {
                        details.add(product.toString());
                    }
                }
            }
            Bundle bundle = answer(0, "");
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, Bundle extraParams) {
            if (isBillingSupported(apiVersion, packageName, type) != 0) {
                return answer(3, "Billing API version is not supported for the type requested.");
            }
            synchronized (BillingService.class) {
                JSONObject product = catalogue.get(sku);
                if (product == null || !type.equals(product.optString("type"))) {
                    return answer(4, "The item you requested is not available for purchase.");
                }
                if (owned.containsKey(sku)) {
                    return answer(7, "Item is already owned.");
                }
            }
            Intent flow = new Intent(BillingService.this, PurchaseActivity.class);
            flow.putExtra("packageName", packageName);
            flow.putExtra("productId", sku);
            Bundle bundle = answer(0, "");
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingService.this, 0, flow,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            return bundle;
        }

        @Override
        public Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
            synchronized (BillingService.class) {
                for (JSONObject purchase : owned.values()) {
                    if (purchase.optString("purchaseToken").equals(purchaseToken)
                            && purchase.optString("packageName").equals(packageName)) {
                        try {
                            purchase.put("acknowledged", true);
                        } catch (JSONException ex) {
                            throw new IllegalStateException(ex);
                        }
                        return answer(0, "");
                    }
                }
            }
            return answer(8, "Item is not owned by the user.");
        }
    }
}
