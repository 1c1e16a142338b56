// Stand-in for the Play billing library's BillingFlowParams (shrunk name f.b.a.a.g_2): what to buy and the
// extra buy-intent parameters.
package f.b.a.a;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;

public class g_2 {
    // a: the SKU names a package; b: obfuscated account id; c: old purchase token being replaced;
    // d: obfuscated profile id; e: proration mode; f: product details params; g: the SKUs; h: personalized offer.
    public boolean a;
    public String b;
    public String c;
    public String d;
    public int e;
    public zzu<f_2> f;
    public ArrayList<SkuDetails> g;
    public boolean h;
}
