// Stand-in for the Play billing library's BillingClient (shrunk name f.b.a.a.c_2); d_2 is the implementation.
package f.b.a.a;

public abstract class c_2 {
}
