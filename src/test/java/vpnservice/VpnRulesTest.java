package vpnservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.vpn.EdgeEndpoint;
import app.vpn.IHtVpnControl;
import app.vpn.IVpnStateCallback;
import app.vpn.PlannedRoute;
import app.vpn.VpnConfigException;
import app.vpn.VpnStateHolder;
import app.vpn.VpnUiState;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import net.dalledor.o20010_06.vpn.HtVpnService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import vpn.N3nSettings;
import vpn.OverlaySettings;
import vpn.RuntimeTarget;
import vpn.RuntimeTls;
import vpn.TunnelConfig;
import vpn.VpnRoute;

/** The rules the service's jobs rest on: tunnel planning, edge order, and publishing state to its clients. */
@RunWith(RobolectricTestRunner.class)
public class VpnRulesTest {
    private static final List<String> MODES = List.of("udp-p2p", "tcp-relay");

    @Test
    public void routesAreNormalisedAfterTheOverlayNetworkAndDuplicatesDropped() {
        List<PlannedRoute> routes = HtVpnService.checkConfig(config(24, 1290, MODES, route("10.20.5.7", "255.255.0.0"),
                route("10.20.0.0", "255.255.0.0"), route("0.0.0.0", "0.0.0.0"), route("192.168.1.9", "255.255.255.255"))).routes;
        assertEquals(List.of(new PlannedRoute("10.88.0.0", 24), new PlannedRoute("10.20.0.0", 16),
                new PlannedRoute("0.0.0.0", 0), new PlannedRoute("192.168.1.9", 32)), routes);
    }

    @Test
    public void badPrefixMaskAddressOrMtuIsRefused() {
        for (TunnelConfig bad : List.of(config(0, 1290, MODES), config(33, 1290, MODES), config(24, 100, MODES),
                config(24, 1290, MODES, route("10.20.0.0", "255.0.255.0")), config(24, 1290, MODES, route("10.300.0.0", "255.255.0.0")),
                config(24, 1290, MODES, route("10.20.0", "255.255.0.0")))) {
            assertThrows(VpnConfigException.class, () -> HtVpnService.checkConfig(bad));
        }
    }

    @Test
    public void everySupernodeGetsATransportBeforeTheNextAndAReconnectResumesAfterTheEdge() {
        TunnelConfig config = config(24, 1290, MODES);
        assertEquals(List.of("0 a:1 udp-p2p", "1 b:2 udp-p2p", "2 a:1 tcp-relay", "3 b:2 tcp-relay"), names(HtVpnService.edgeOrder(config, -1)));
        assertEquals(List.of("2 a:1 tcp-relay", "3 b:2 tcp-relay", "0 a:1 udp-p2p", "1 b:2 udp-p2p"), names(HtVpnService.edgeOrder(config, 1)));
    }

    @Test
    public void stateReachesEveryClientAndTheFileWhenOneClientFails() throws Exception {
        ServiceController<HtVpnService> service = Robolectric.buildService(HtVpnService.class).create();
        IHtVpnControl control = (IHtVpnControl) service.get().onBind(new Intent().setAction(HtVpnService.ACTION_CONTROL));
        Client broken = new Client(true);
        Client good = new Client(false);
        control.registerCallback(broken);
        control.registerCallback(good);
        VpnUiState connecting = new VpnUiState("connecting", "Work phone", "a", null, null, true, null);
        VpnUiState connected = new VpnUiState("connected", "Work phone", "b", "tcp-relay", 12L, true, null);
        VpnStateHolder.updateState(connecting);
        Harness.await(() -> good.seen.contains(connecting), "first state");
        VpnStateHolder.updateState(connected);
        Harness.await(() -> good.seen.contains(connected), "second state");
        String saved = Files.readString(new File(service.get().getNoBackupFilesDir(), "vpn-ui-state.json").toPath());
        assertEquals(12, new JSONObject(saved).getInt("latencyMs"));
        service.destroy();
    }

    private static final class Client extends Binder implements IVpnStateCallback {
        final List<VpnUiState> seen = new CopyOnWriteArrayList<>();
        final boolean broken;

        Client(boolean broken) {
            this.broken = broken;
        }

        @Override
        public void onStateChanged(VpnUiState state) {
            if (broken) {
                throw new IllegalStateException("client gone");
            }
            seen.add(state);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    private static VpnRoute route(String address, String mask) {
        return new VpnRoute(address, mask, "lan", null);
    }

    private static TunnelConfig config(int prefix, int mtu, List<String> modes, VpnRoute... routes) {
        return new TunnelConfig(2, "s", 1L, null, 1L,
                new N3nSettings(new ArrayList<>(List.of("a:1", "b:2")), "c", "k", "udp-p2p", "tcp-relay", modes),
                new OverlaySettings(prefix, mtu, "10.88.0.2", "10.88.0.1"), List.of(routes),
                new RuntimeTarget("127.0.0.1", 1, false, "/r", new RuntimeTls(null, null)));
    }

    private static List<String> names(List<EdgeEndpoint> order) {
        return order.stream().map(e -> e.index + " " + e.attempt.supernode + " " + e.attempt.mode).collect(Collectors.toList());
    }
}
