// Stand-in for the Play Store's in-app billing service interface, without AIDL: the service's Binder answers
// queryLocalInterface with this interface, so the app's billing client (same process under Robolectric) calls
// it directly. Answers are Bundles with RESPONSE_CODE (0 OK, 1 user canceled, 3 billing unavailable,
// 4 item unavailable, 7 already owned, 8 not owned) and DEBUG_MESSAGE.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface InAppBillingService extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.InAppBillingService";

    // 0 when the API version and SKU type ("inapp"/"subs") are supported, else 3.
    int isBillingSupported(int apiVersion, String packageName, String type);

    // skusBundle holds ITEM_ID_LIST; the answer holds DETAILS_LIST, one JSON string per known SKU of the type.
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle);

    // The answer holds BUY_INTENT, a PendingIntent for the purchase screen, when RESPONSE_CODE is 0.
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, Bundle extraParams);

    Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams);

    static InAppBillingService asInterface(IBinder binder) {
        return binder == null ? null : (InAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
    }
}
