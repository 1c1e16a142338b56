// Stand-in for the Play billing library's BillingResult (shrunk name f.b.a.a.h_2): a response code `a`
// (0 OK, 1 user canceled, 7 already owned, ...) and a debug message `b`.
package f.b.a.a;

public class h_2 {
    public int a;
    public String b;

    @Override
    public String toString() {
        return "code " + a + ": " + b;
    }
}
