// Stand-in for the Play billing library's PurchasesUpdatedListener (shrunk name f.b.a.a.k_2).
package f.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface k_2 {
    void b(h_2 billingResult, List<Purchase> purchases);
}
