// Stand-in for the Play billing library's internal helper (play_billing.zzb): logging, reading the response
// code and debug message out of a service answer, and building the buy-intent extras Bundle.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import f.b.a.a.g_2;

public final class zzb {
    private zzb() {
    }

    public static void zzm(String tag, String message) {
        Log.v(tag, message);
    }

    public static void zzn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void zzo(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    // RESPONSE_CODE of a service answer: 6 (error) for no answer, 0 when the answer has no code.
    public static int zzb(Bundle bundle, String tag) {
        if (bundle == null) {
            zzn(tag, "No answer from the billing service.");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            zzm(tag, "No response code in the answer: taken as OK.");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        zzn(tag, "Response code of an odd type: " + code.getClass().getName());
        return 6;
    }

    public static String zzj(Bundle bundle, String tag) {
        if (bundle == null) {
            zzn(tag, "No answer from the billing service.");
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        return message instanceof String ? (String) message : "";
    }

    // The extras of a buy-intent request from the flow params and the client's settings.
    public static Bundle zzf(g_2 params, boolean supportsVersion9, boolean enablePendingPurchases,
            boolean alternativeBilling, String libraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", libraryVersion);
        if (params.e != 0) {
            bundle.putInt("prorationMode", params.e);
        }
        if (!TextUtils.isEmpty(params.b)) {
            bundle.putString("accountId", params.b);
        }
        if (!TextUtils.isEmpty(params.c)) {
            bundle.putString("oldSkuPurchaseToken", params.c);
        }
        if (!TextUtils.isEmpty(params.d)) {
            bundle.putString("obfuscatedProfileId", params.d);
        }
        if (params.h) {
            bundle.putBoolean("isOfferPersonalized", true);
        }
        if (supportsVersion9 && enablePendingPurchases) {
            bundle.putBoolean("enablePendingPurchases", true);
        }
        if (alternativeBilling) {
            bundle.putBoolean("enableAlternativeBilling", true);
        }
        return bundle;
    }
}
