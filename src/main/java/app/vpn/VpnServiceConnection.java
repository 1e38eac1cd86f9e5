/*
 * Tracks the binding to the VPN service on behalf of VpnServiceBridge. On connect it resolves the
 * control interface, registers the bridge's state callback and seeds the bridge's StateFlow from
 * the service's current state. On disconnect it drops the control reference; on a dead binding it
 * unbinds and binds again.
 */
package app.vpn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class VpnServiceConnection implements ServiceConnection {
    public final VpnServiceBridge owner;

    public VpnServiceConnection(VpnServiceBridge vpnServiceBridge) {
        this.owner = vpnServiceBridge;
    }

    public final void onBindingDied(ComponentName componentName) {
        Intrinsics.checkNotNullParameter(componentName, "name");
        VpnServiceBridge vpnServiceBridge = this.owner;
        // Clears control first so no caller keeps using the dead binder.
        vpnServiceBridge.control = null;
        if (vpnServiceBridge.bound) {
            try {
                // A failure while unbinding is swallowed so that the rebind below still runs.
                vpnServiceBridge.context.unbindService(this);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        // bound must be false here because bindIfNeeded only binds when it is false.
        vpnServiceBridge.bound = false;
        vpnServiceBridge.bindIfNeeded();
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Intrinsics.checkNotNullParameter(componentName, "name");
        Intrinsics.checkNotNullParameter(iBinder, "binder");
        IInterface queryLocalInterface = iBinder.queryLocalInterface("net.dalledor.o20010_06.vpn.IHtVpnControl");
        IHtVpnControl control;
        // A same-process service hands back its own IHtVpnControl, which is used directly.
        // Otherwise calls go through a ControlProxy wrapping the raw binder.
        if (queryLocalInterface == null || !(queryLocalInterface instanceof IHtVpnControl)) {
            ControlProxy controlProxy = new ControlProxy();
            control = controlProxy;
            controlProxy.remote = iBinder;
        } else {
            control = (IHtVpnControl) queryLocalInterface;
        }
        VpnServiceBridge vpnServiceBridge = this.owner;
        vpnServiceBridge.control = control;
        try {
            // Registering before reading the state means updates sent after the snapshot still
            // arrive through the callback.
            control.registerCallback(vpnServiceBridge.callback);
            IHtVpnControl current = vpnServiceBridge.control;
            if (current != null) {
                VpnUiState state = current.getState();
                // A null snapshot leaves the previous state value in place.
                if (state != null) {
                    MutableStateFlow mutableState = vpnServiceBridge.mutableState;
                    mutableState.getClass();
                    mutableState.setValue(state);
                }
            }
        } catch (Throwable th) {
            // Errors from registration or the state read are swallowed, and control stays set.
            ResultKt.createFailure(th);
        }
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        Intrinsics.checkNotNullParameter(componentName, "name");
        // Only control is cleared and bound stays true, because Android delivers
        // onServiceConnected again when the service comes back.
        this.owner.control = null;
    }
}
