// Stand-in for the Play billing library's table of fixed BillingResults (shrunk name f.b.a.a.q) that the
// client hands out when it refuses a call itself, before anything reaches the Play Store service.
package f.b.a.a;

public final class q {
    // Response codes: 0 OK, -1 service disconnected, -2 feature not supported, -3 service timeout,
    // 3 billing unavailable, 5 developer error, 6 error.
    public static final h_2 b = make(-2, "acknowledge not supported");
    public static final h_2 c = make(3, "no billing service on this device");
    public static final h_2 d = make(5, "already connecting");
    public static final h_2 f = make(5, "product type missing");
    public static final h_2 g = make(-2, "extra params not supported");
    public static final h_2 h = make(5, "purchase token missing");
    public static final h_2 i = make(6, "internal error");
    public static final h_2 j = make(0, "");
    public static final h_2 k = make(-1, "not connected");
    public static final h_2 l = make(-3, "service timed out");
    public static final h_2 m = make(-2, "subscriptions not supported");
    public static final h_2 n = make(-2, "multi-item purchases not supported");
    public static final h_2 o = make(-2, "offer token not supported");
    public static final h_2 p = make(-2, "product details not supported");
    public static final h_2 q = make(-2, "alternative billing not supported");

    private q() {
    }

    private static h_2 make(int code, String message) {
        h_2 result = new h_2();
        result.a = code;
        result.b = message;
        return result;
    }
}
