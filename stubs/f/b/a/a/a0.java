// Stand-in for the Play billing library's SKU details timeout (shrunk name f.b.a.a.a0): tells the listener
// the service did not answer in time.
package f.b.a.a;

public class a0 implements Runnable {
    private final l_2 listener;

    public a0(l_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(q.l, null);
    }
}
