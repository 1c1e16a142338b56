// Stand-in for the Play billing library's SkuDetailsResponseListener (shrunk name f.b.a.a.l_2).
package f.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface l_2 {
    void a(h_2 billingResult, List<SkuDetails> skuDetailsList);
}
