/*
 * Client side of a Binder interface with two calls, warmup and newSession. Proxy wraps a remote
 * IBinder. For each call it writes the interface token and an argument into a Parcel, makes a
 * blocking transact with its own code, rethrows any remote exception and reads an int as the
 * boolean result. Both parcels are recycled whether the call returns or throws.
 */
package customtabs.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {
    boolean newSession(CustomTabsCallback customTabsCallback) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    /**
     * Nests the Proxy and the flag constant its calls pass to transact.
     */
    public static abstract class Stub extends Binder implements CustomTabsService {

        public static class Proxy implements CustomTabsService {

            /**
             * Binder for the remote service; every call is sent through it and asBinder returns
             * it.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                // The result starts true and turns false only when the reply int is 0, so any
                // nonzero value, such as 2, reads as true.
                boolean result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The remote side checks this token against its descriptor before it reads the
                    // long that follows.
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flags);
                    // Code 2 selects warmup on the remote side. NO_FLAGS (0) leaves out
                    // FLAG_ONEWAY, so the call blocks until the reply parcel is filled.
                    remote.transact(2, _data, _reply, NO_FLAGS);
                    // This must come before readInt, because a remote failure is written ahead of
                    // the result and is rethrown here.
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        result = false;
                    }
                    // Both parcels go back to the pool on success; the catch below does the same
                    // before rethrowing.
                    _reply.recycle();
                    _data.recycle();
                    return result;
                } catch (Throwable t) {
                    _reply.recycle();
                    _data.recycle();
                    throw t;
                }
            }

            @Override
            public boolean newSession(CustomTabsCallback callback) throws RemoteException {
                boolean result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback must be a CustomTabsCallback.Stub; any other implementation
                    // throws ClassCastException here, and the catch recycles both parcels and
                    // rethrows it.
                    _data.writeStrongBinder((CustomTabsCallback.Stub) callback);
                    // Code 3 selects newSession, also as a blocking call.
                    remote.transact(3, _data, _reply, NO_FLAGS);
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        result = false;
                    }
                    _reply.recycle();
                    _data.recycle();
                    return result;
                } catch (Throwable t) {
                    _reply.recycle();
                    _data.recycle();
                    throw t;
                }
            }
        }
        public static final int NO_FLAGS = 0;

    }
}
