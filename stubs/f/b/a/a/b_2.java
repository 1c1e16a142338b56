// Stand-in for the Play billing library's AcknowledgePurchaseResponseListener (shrunk name f.b.a.a.b_2).
package f.b.a.a;

public interface b_2 {
    void a(h_2 billingResult);
}
