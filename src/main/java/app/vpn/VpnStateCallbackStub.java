/*
 * Binder-side receiver for IVpnStateCallback. The service sends transaction code 1 with a
 * parcelled VpnUiState, and each call replaces the value of the owning VpnServiceBridge's
 * StateFlow. The stub attaches itself under the interface descriptor, so a same-process caller can
 * find it through queryLocalInterface.
 */
package app.vpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.jvm.internal.Intrinsics;

public final class VpnStateCallbackStub extends Binder implements IVpnStateCallback {
    public final VpnServiceBridge owner;

    public VpnStateCallbackStub(VpnServiceBridge vpnServiceBridge) {
        this.owner = vpnServiceBridge;
        attachInterface(this, "net.dalledor.o20010_06.vpn.IVpnStateCallback");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onStateChanged(VpnUiState vpnUiState) {
        // onTransact passes null when the parcel's presence flag is 0, and a null state throws
        // here.
        Intrinsics.checkNotNullParameter(vpnUiState, "state");
        MutableStateFlow state = this.owner.mutableState;
        state.getClass();
        state.setValue(vpnUiState);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean hasState;
        VpnUiState vpnUiState;
        // Only user transaction codes carry the interface token. System codes such as
        // INTERFACE_TRANSACTION are handled without that check.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("net.dalledor.o20010_06.vpn.IVpnStateCallback");
        }
        // INTERFACE_TRANSACTION: reply with the interface descriptor
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("net.dalledor.o20010_06.vpn.IVpnStateCallback");
            return true;
        } else if (code != 1) {
            // Any other code falls back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        } else {
            // For code 1 the parcel holds an int presence flag. When the flag is non-zero, the
            // VpnUiState fields follow in the order VpnUiStateCreator reads them.
            if (data.readInt() != 0) {
                hasState = true;
            } else {
                hasState = false;
            }
            if (hasState) {
                vpnUiState = (VpnUiState) VpnUiState.CREATOR.createFromParcel(data);
            } else {
                vpnUiState = null;
            }
            onStateChanged(vpnUiState);
            return true;
        }
    }
}
