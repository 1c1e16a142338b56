package customtabs.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface the custom tabs service calls back on. Only a local Stub can be sent to the
 * service.
 */
public interface CustomTabsCallback extends IInterface {

    public static abstract class Stub extends Binder implements CustomTabsCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
