// Stand-in for the Play billing library's BillingFlowParams.ProductDetailsParams (shrunk name f.b.a.a.f_2).
// RemoveAds only ever passes an empty list of these.
package f.b.a.a;

public class f_2 {
}
