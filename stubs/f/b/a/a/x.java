// Stand-in for the Play billing library's plain buy-intent request (shrunk name f.b.a.a.x), API version 3 and
// no extra params; answered like v.
package f.b.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class x implements Callable<Bundle> {
    private final d_2 client;
    private final String productId;
    private final String skuType;

    public x(d_2 client, String productId, String skuType) {
        this.client = client;
        this.productId = productId;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return client.f_3.getBuyIntent(3, client.e.getPackageName(), productId, skuType, null);
    }
}
