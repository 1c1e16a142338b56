package utility;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import f.c.d.a0.p0;
import f.c.d.a0.t0;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public Intent b(Intent intent) {
        return t0.a().e.poll();
    }

    @Override
    public void c(Intent intent) {
        super.c(intent);
    }

    /**
     * These overrides do nothing, so the matching callbacks have no effect here.
     */
    @Override
    public void f() {
    }

    @Override
    public void g(p0 message) {
    }

    @Override
    public void h(String value) {
    }

    @Override
    public void i(String value) {
    }

    @Override
    public void j(String value, Exception error) {
    }
}
