/*
 * Tracks the service's underlying non-VPN network and triggers a reconnect when it changes or
 * disappears. onAvailable records the newest non-VPN network in service.activeNetwork and
 * reconnects only if a different one was already recorded. onLost clears the field and reconnects
 * only when the lost network is the recorded one. The reason passed to scheduleReconnect is a
 * localized status string.
 */
package app.vpn;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import kotlin.jvm.internal.Intrinsics;
import net.dalledor.o20010_06.R;
import net.dalledor.o20010_06.vpn.HtVpnService;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final HtVpnService owner;

    public NetworkChangeCallback(HtVpnService service) {
        this.owner = service;
    }

    @Override
    public final void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        HtVpnService service = owner;
        ConnectivityManager manager = service.connectivity;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("connectivity");
            throw null;
        }
        NetworkCapabilities caps = manager.getNetworkCapabilities(network);
        // Networks without capabilities or carrying the VPN transport are ignored, so the tunnel's
        // own network never replaces the underlying one.
        if (caps == null || caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return;
        }
        Network previous = service.activeNetwork;
        // The first network seen (previous null) is only recorded; a later switch, say from Wi-Fi
        // to cellular, gives a different previous and schedules a reconnect.
        boolean changed = previous != null && !previous.equals(network);
        service.activeNetwork = network;
        if (changed) {
            String reason = service.getString(R.string.status_network_roaming);
            Intrinsics.checkNotNullExpressionValue(reason, "getString(...)");
            HtVpnService.scheduleReconnect(service, reason);
        }
    }

    @Override
    public final void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        HtVpnService service = owner;
        // Losing any other network leaves activeNetwork and the tunnel alone.
        if (Intrinsics.areEqual(service.activeNetwork, network)) {
            service.activeNetwork = null;
            String reason = service.getString(R.string.status_network_lost);
            Intrinsics.checkNotNullExpressionValue(reason, "getString(...)");
            HtVpnService.scheduleReconnect(service, reason);
        }
    }
}
