package app.vpn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import c2.i_2;

public final class VpnServiceConnection implements ServiceConnection {
    public final VpnServiceBridge owner;

    public VpnServiceConnection(VpnServiceBridge vpnServiceBridge) {
        this.owner = vpnServiceBridge;
    }

    public final void onBindingDied(ComponentName componentName) {
        i_2.e(componentName, "name");
        VpnServiceBridge vpnServiceBridge = this.owner;
        vpnServiceBridge.control = null;
        if (vpnServiceBridge.bound) {
            try {
                vpnServiceBridge.context.unbindService(this);
            } catch (Throwable th) {
                I2.d_2.p(th);
            }
        }
        vpnServiceBridge.bound = false;
        vpnServiceBridge.bindIfNeeded();
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        i_2.e(componentName, "name");
        i_2.e(iBinder, "binder");
        int stubFlags = ControlStub.STABLE;
        IInterface queryLocalInterface = iBinder.queryLocalInterface("net.dalledor.o20010_06.vpn.IHtVpnControl");
        IHtVpnControl control;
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
            control.registerCallback(vpnServiceBridge.callback);
            IHtVpnControl current = vpnServiceBridge.control;
            if (current != null) {
                VpnUiState state = current.getState();
                if (state != null) {
                    o2.E_2 mutableState = vpnServiceBridge.mutableState;
                    mutableState.getClass();
                    mutableState.h(null, state);
                }
            }
        } catch (Throwable th) {
            I2.d_2.p(th);
        }
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        i_2.e(componentName, "name");
        this.owner.control = null;
    }
}
