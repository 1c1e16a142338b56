// Stand-in for the Play billing library's acknowledge timeout (shrunk name f.b.a.a.u): tells the listener
// the service did not answer in time.
package f.b.a.a;

public class u implements Runnable {
    private final b_2 listener;

    public u(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(q.l);
    }
}
