// Stand-in for the Play billing library's SkuDetails: the product's JSON as the Play Store sent it (`a`)
// and parsed (`b`); a() is its type ("inapp"/"subs"), b() the package name it names, if any.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        a = json;
        b = new JSONObject(json);
    }

    public String a() {
        return b.optString("type");
    }

    public String b() {
        return b.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
