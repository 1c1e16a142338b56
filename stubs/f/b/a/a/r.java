// Stand-in for the Play billing library's product entry of a SKU details query (shrunk name f.b.a.a.r):
// the SKU `a`.
package f.b.a.a;

public class r {
    public final String a;

    public r(String sku) {
        a = sku;
    }
}
