/*
 * Listener through which the service delivers each VpnUiState it publishes.
 */
package app.vpn;

import android.os.IInterface;

public interface IVpnStateCallback extends IInterface {
    void onStateChanged(VpnUiState state);
}
