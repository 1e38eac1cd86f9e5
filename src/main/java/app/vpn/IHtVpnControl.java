/*
 * Binder interface for controlling the VPN service, implemented by ControlStub on the service side
 * and ControlProxy on the client side.
 */
package app.vpn;

import android.os.IInterface;
import android.os.RemoteException;

public interface IHtVpnControl extends IInterface {
    void registerCallback(IVpnStateCallback callback) throws RemoteException;

    VpnUiState getState() throws RemoteException;

    void unregisterCallback(IVpnStateCallback callback) throws RemoteException;

    void stop();
}
