/*
 * Service-side binder that turns incoming transactions into calls on HtVpnService. onTransact
 * checks the interface token, decodes arguments by transaction code, calls the matching method and
 * writes a no-exception header before any result. Registered callbacks go into the service's
 * callbackList and immediately receive the current value of VpnStateHolder.stateFlow. getState
 * reads the same flow, so a polling client and a listening client see the same value. The codes
 * must stay aligned with ControlProxy.
 */
package app.vpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import net.dalledor.o20010_06.vpn.HtVpnService;

public final class ControlStub extends Binder implements IHtVpnControl {
    public final HtVpnService service;

    public ControlStub(HtVpnService service) {
        this.service = service;
        // attachInterface lets queryLocalInterface in the same process return this object, so
        // in-process callers skip parceling.
        attachInterface(this, "net.dalledor.o20010_06.vpn.IHtVpnControl");
    }

    @Override
    public final void registerCallback(IVpnStateCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        service.callbackList.register(callback);
        try {
            // Pushes the current state right after registration so a new client does not wait for
            // the next change; a failure of this call is caught and discarded, so the callback
            // stays registered.
            callback.onStateChanged((VpnUiState) VpnStateHolder.stateFlow.getValue());
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    @Override
    public final void unregisterCallback(IVpnStateCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        service.callbackList.unregister(callback);
    }

    @Override
    public final void stop() {
        service.requestStop();
    }

    @Override
    public final VpnUiState getState() {
        return (VpnUiState) VpnStateHolder.stateFlow.getValue();
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only user call codes carry the token; system codes such as INTERFACE_TRANSACTION are
        // exempt, and enforceInterface throws when the token differs.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("net.dalledor.o20010_06.vpn.IHtVpnControl");
        }
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("net.dalledor.o20010_06.vpn.IHtVpnControl");
            return true;
        }
        if (code == 1) {
            VpnUiState state = getState();
            reply.writeNoException();
            // Mirrors ControlProxy.getState: a leading 1 means a state parcel follows, 0 means
            // null; PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value.
            if (state != null) {
                reply.writeInt(1);
                state.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
            return true;
        }
        if (code == 2) {
            IBinder binder = data.readStrongBinder();
            IVpnStateCallback callback = null;
            if (binder != null) {
                // A binder living in this process yields its local object directly; otherwise it
                // is wrapped in a StateCallbackProxy that transacts across processes.
                IInterface iface = binder.queryLocalInterface("net.dalledor.o20010_06.vpn.IVpnStateCallback");
                if (iface != null && (iface instanceof IVpnStateCallback)) {
                    callback = (IVpnStateCallback) iface;
                } else {
                    StateCallbackProxy proxy = new StateCallbackProxy();
                    proxy.remote = binder;
                    callback = proxy;
                }
            }
            registerCallback(callback);
            reply.writeNoException();
            return true;
        }
        if (code == 3) {
            // Decoded the same way as registration; RemoteCallbackList matches entries by the
            // callback's binder, so a fresh proxy around the same binder still removes the earlier
            // entry.
            IBinder binder2 = data.readStrongBinder();
            IVpnStateCallback callback2 = null;
            if (binder2 != null) {
                IInterface iface2 = binder2.queryLocalInterface("net.dalledor.o20010_06.vpn.IVpnStateCallback");
                if (iface2 != null && (iface2 instanceof IVpnStateCallback)) {
                    callback2 = (IVpnStateCallback) iface2;
                } else {
                    StateCallbackProxy proxy2 = new StateCallbackProxy();
                    proxy2.remote = binder2;
                    callback2 = proxy2;
                }
            }
            unregisterCallback(callback2);
            reply.writeNoException();
            return true;
        }
        // Any other code falls through to the default Binder handling.
        if (code != 4) {
            return super.onTransact(code, data, reply, flags);
        }
        stop();
        reply.writeNoException();
        return true;
    }
}
