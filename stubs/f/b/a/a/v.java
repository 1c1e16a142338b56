// Stand-in for the Play billing library's buy-intent request with extra params (shrunk name f.b.a.a.v):
// asks the bound Play Store billing service for the buy intent of one SKU; its answer Bundle holds
// RESPONSE_CODE and, when 0, the BUY_INTENT PendingIntent.
package f.b.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class v implements Callable<Bundle> {
    private final d_2 client;
    private final int apiVersion;
    private final String productId;
    private final String skuType;
    private final Bundle extras;

    public v(d_2 client, int apiVersion, String productId, String skuType, g_2 params, Bundle extras) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.skuType = skuType;
        this.extras = extras;
    }

    @Override
    public Bundle call() {
        return client.f_3.getBuyIntent(apiVersion, client.e.getPackageName(), productId, skuType, extras);
    }
}
