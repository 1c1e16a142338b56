// Stand-in for the Play billing library's table of fixed BillingResults (shrunk name f.b.a.a.q) that the
// client hands out when it refuses a call itself, before anything reaches the Play Store service.
package f.b.a.a;

public final class q {
    // Response codes: 0 OK, -1 service disconnected, -2 feature not supported, -3 service timeout,
    // 3 billing unavailable, 5 developer error, 6 error.
    public static final h_2 b = make(-2, "Client does not support acknowledging purchases.");
    public static final h_2 c = make(3, "Billing service unavailable on device.");
    public static final h_2 d = make(5, "Client is already in the process of connecting to billing service.");
    public static final h_2 f = make(5, "SKU type can't be empty.");
    public static final h_2 g = make(-2, "Client does not support extra params.");
    public static final h_2 h = make(5, "Invalid purchase token.");
    public static final h_2 i = make(6, "An internal error occurred.");
    public static final h_2 j = make(0, "");
    public static final h_2 k = make(-1, "Service connection is disconnected.");
    public static final h_2 l = make(-3, "Timeout communicating with service.");
    public static final h_2 m = make(-2, "Client does not support subscriptions.");
    public static final h_2 n = make(-2, "Client does not support multi-item purchases.");
    public static final h_2 o = make(-2, "Client does not support offer_id_token.");
    public static final h_2 p = make(-2, "Client does not support ProductDetails.");
    public static final h_2 q = make(-2, "Play Store version installed does not support alternative billing.");

    private q() {
    }

    private static h_2 make(int code, String message) {
        h_2 result = new h_2();
        result.a = code;
        result.b = message;
        return result;
    }
}
