// Stand-in for the Play billing library's AcknowledgePurchaseParams (shrunk name f.b.a.a.a): the purchase
// token `a` to acknowledge.
package f.b.a.a;

public class a {
    public String a;
}
