package app.vpn;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import net.dalledor.o20010_06.R;
import net.dalledor.o20010_06.vpn.HtVpnService;

/**
 * Tracks the underlying network and asks the service to reconnect when it switches or disappears.
 */
public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final HtVpnService owner;

    public NetworkChangeCallback(HtVpnService service) {
        this.owner = service;
    }

    @Override
    public final void onAvailable(Network network) {
        c2.i_2.e(network, "network");
        HtVpnService service = owner;
        ConnectivityManager manager = service.connectivity;
        if (manager == null) {
            c2.i_2.i("connectivity");
            throw null;
        }
        NetworkCapabilities caps = manager.getNetworkCapabilities(network);
        // Transport 4 is TRANSPORT_VPN
        if (caps == null || caps.hasTransport(4)) {
            return;
        }
        Network previous = service.activeNetwork;
        // The first network seen only gets recorded; a reconnect is scheduled only when a
        // different network replaces a known one.
        boolean changed = previous != null && !previous.equals(network);
        service.activeNetwork = network;
        if (changed) {
            String reason = service.getString(R.string.status_network_roaming);
            c2.i_2.d(reason, "getString(...)");
            HtVpnService.scheduleReconnect(service, reason);
        }
    }

    @Override
    public final void onLost(Network network) {
        c2.i_2.e(network, "network");
        HtVpnService service = owner;
        // Losing a network other than the active one changes nothing.
        if (c2.i_2.a(service.activeNetwork, network)) {
            service.activeNetwork = null;
            String reason = service.getString(R.string.status_network_lost);
            c2.i_2.d(reason, "getString(...)");
            HtVpnService.scheduleReconnect(service, reason);
        }
    }
}
