// Stand-in for the Play billing library's BillingClientStateListener (shrunk name f.b.a.a.e_2): told the
// result of connecting to the Play Store billing service.
package f.b.a.a;

public interface e_2 {
    void a(h_2 billingResult);
}
