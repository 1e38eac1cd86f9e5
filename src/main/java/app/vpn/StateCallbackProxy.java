/*
 * Cross-process proxy for a client's IVpnStateCallback. onStateChanged writes the callback
 * descriptor, a presence flag and the state, then sends transaction 1 one-way, so the service does
 * not wait for the client. ControlStub.onTransact creates it with remote set to the client's
 * binder; asBinder returns that binder, which lets RemoteCallbackList match later unregistrations.
 */
package app.vpn;

import android.os.IBinder;
import android.os.Parcel;

public final class StateCallbackProxy implements IVpnStateCallback {
    public IBinder remote;

    public StateCallbackProxy() {
    }

    @Override
    public final void onStateChanged(VpnUiState state) {
        try {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("net.dalledor.o20010_06.vpn.IVpnStateCallback");
                if (state != null) {
                    data.writeInt(1);
                    state.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                // A one-way call has no reply, so null is passed for it and only the data parcel
                // is recycled; any RemoteException from transact is rethrown unchecked because
                // onStateChanged declares none.
                remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final IBinder asBinder() {
        return remote;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
