/*
 * Client-side binder proxy for the VPN control interface. Each call obtains a data and a reply
 * Parcel, writes the interface descriptor, sends a numbered transaction through remote, rethrows
 * any exception the service reported via readException, and recycles both parcels in finally.
 * Codes 1 to 4 map to getState, registerCallback, unregisterCallback and stop, and must match the
 * dispatch in ControlStub.onTransact. The no-arg constructor leaves remote null, so it must be set
 * before any call.
 */
package app.vpn;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ControlProxy implements IHtVpnControl {
    /**
     * Binder of the service side; transactions go through it and asBinder returns it.
     */
    public IBinder remote;

    public ControlProxy() {
    }

    public final void registerCallback(IVpnStateCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("net.dalledor.o20010_06.vpn.IHtVpnControl");
            data.writeStrongInterface(callback);
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final void unregisterCallback(IVpnStateCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("net.dalledor.o20010_06.vpn.IHtVpnControl");
            data.writeStrongInterface(callback);
            remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * IHtVpnControl declares stop without RemoteException, so any failure of transact is rethrown
     * unchecked instead of being declared.
     */
    public final void stop() {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("net.dalledor.o20010_06.vpn.IHtVpnControl");
                remote.transact(4, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public final VpnUiState getState() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("net.dalledor.o20010_06.vpn.IHtVpnControl");
            remote.transact(1, data, reply, 0);
            reply.readException();
            VpnUiStateCreator creator = VpnUiState.CREATOR;
            // The leading int tells whether a state follows: the service writes 1 and then the
            // parcel body, or 0 for a null state, so a reply starting with 0 yields null.
            return (VpnUiState) (reply.readInt() != 0 ? creator.createFromParcel(reply) : null);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final IBinder asBinder() {
        return remote;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw before the call.
        throw (T) thrown;
    }
}
