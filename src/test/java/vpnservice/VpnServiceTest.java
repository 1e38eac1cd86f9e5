/*
 * Tests HtVpnService end to end under Robolectric. Each test uses the Harness rule to start the
 * service against the test's portal, then drives it through intents, the CONTROL binder, the
 * portal's session events or ConnectivityManager's network callback. It checks the published
 * state, the portal's status reports, the tun device, native handles and the state file. Static
 * tests call checkConfig and edgeOrder directly on configs built by the helpers at the bottom,
 * without touching the service.
 */
package vpnservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Binder;
import android.os.IBinder;

import app.vpn.EdgeEndpoint;
import app.vpn.IVpnStateCallback;
import app.vpn.NetworkChangeCallback;
import app.vpn.PlannedRoute;
import app.vpn.VpnConfigException;
import app.vpn.VpnStateHolder;
import app.vpn.VpnUiState;
import host.ShadowApiBaseUrl;
import host.ShadowTunBuilder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dalledor.o20010_06.R;
import net.dalledor.o20010_06.vpn.HtVpnService;
import net.dalledor.o20010_06.vpn.NativeBridge;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import storage.SessionStorage;
import vpn.N3nSettings;
import vpn.OverlaySettings;
import vpn.RuntimeTarget;
import vpn.TunnelConfig;
import vpn.VpnRoute;

/** HtVpnService's jobs, driven by START/STOP intents, the CONTROL binder and the network callback, and their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowApiBaseUrl.class, ShadowTunBuilder.class})
public class VpnServiceTest {
    // JUnit runs Harness.before() and after() around every test.
    @Rule public final Harness h = new Harness();

    @Test
    public void startConnectsThroughTheEdgeAndPublishes() throws Exception {
        h.start();
        VpnUiState state = h.awaitStatus("connected");
        assertEquals("udp-adaptive", state.transport);
        assertNotNull(state.latencyMs);
        assertNotNull(shadowOf(h.service.get()).getLastForegroundNotification());
        assertTrue(h.session.started);
        JSONObject report = h.awaitReport("connected", 1);
        assertEquals("udp-adaptive", report.getString("transport"));
        assertFalse(report.isNull("latencyMs"));
        ShadowTunBuilder tun = ShadowTunBuilder.tun;
        // The address, routes and MTU the service handed to the tun builder from the portal's
        // session config.
        assertEquals(List.of("10.88.0.2/24"), tun.addresses);
        assertEquals(List.of("10.88.0.0/24", "10.20.0.0/16"), tun.routes);
        assertEquals(1290, tun.mtu);
        // Waits until the runtime socket is open before the echo is sent.
        Harness.await(() -> h.session.runtimeSockets.size() == 1, "runtime socket");
        // An echo to the overlay peer goes up through the edge and its reply comes back down.
        tun.write(new byte[] {0x45, 0, 0, 28, 0, 1, 0, 0, 64, 1, 0, 0, 10, 88, 0, 2, 10, 88, 0, 1, 8, 0, -9, -2, 0, 1, 0, 0});
        byte[] reply = tun.read(5_000);
        assertEquals(0, reply[20]);
        assertArrayEquals(new byte[] {10, 88, 0, 1}, Arrays.copyOfRange(reply, 12, 16));
        // The last published state is also written to a file in the no-backup directory.
        assertEquals("connected", new JSONObject(Files.readString(stateFile().toPath())).getString("status"));
    }

    @Test
    public void rejectedConfigFailsWithItsCode() throws Exception {
        h.prepare();
        // Changes the portal's config before START, so the service fetches a prefix wider than the
        // 32 bits of an IPv4 address. No tun is built, as the null check below confirms.
        h.session.config.getJSONObject("overlay").put("prefixLength", 33);
        h.send(HtVpnService.ACTION_START);
        assertEquals(HtVpnService.ERR_CONFIG, h.awaitStatus("failed").errorCode);
        assertEquals(HtVpnService.ERR_CONFIG, h.awaitReport("failed", 1).getString("errorCode"));
        assertNull(ShadowTunBuilder.tun);
    }

    @Test
    public void noReachableEdgeFailsAndClosesTheTunnel() throws Exception {
        // A bare host:port entry leaves no working transport on that edge. The next test's entry,
        // which adds a mode suffix, blocks only that one transport.
        NativeBridge.unreachable.add("127.0.0.1:7654");
        h.start();
        assertEquals(HtVpnService.ERR_NO_EDGE, h.awaitStatus("failed").errorCode);
        assertEquals(HtVpnService.ERR_NO_EDGE, h.awaitReport("failed", 1).getString("errorCode"));
        // A read returning -1 means the tun device was closed.
        assertEquals(-1, ShadowTunBuilder.tun.device.read(ByteBuffer.allocate(1)));
        assertTrue(NativeBridge.openHandles().isEmpty());
    }

    @Test
    public void unreachableTransportFallsBackToTheNext() throws Exception {
        NativeBridge.unreachable.add("127.0.0.1:7654/udp-adaptive");
        h.start();
        assertEquals("tcp-relay", h.awaitStatus("connected").transport);
    }

    @Test
    public void networkChangeAndLossReconnect() throws Exception {
        h.start();
        h.awaitStatus("connected");
        ConnectivityManager manager = h.app.getSystemService(ConnectivityManager.class);
        // Picks the service's own callback out of every callback registered with the shadowed
        // ConnectivityManager.
        NetworkChangeCallback callback = (NetworkChangeCallback) shadowOf(manager).getNetworkCallbacks().stream()
                .filter(c -> c instanceof NetworkChangeCallback).findFirst().get();
        Network wifi = ShadowNetwork.newInstance(100);
        Network cell = ShadowNetwork.newInstance(101);
        shadowOf(manager).setNetworkCapabilities(wifi, ShadowNetworkCapabilities.newInstance());
        shadowOf(manager).setNetworkCapabilities(cell, ShadowNetworkCapabilities.newInstance());
        // A second network appearing while one is already up counts as roaming and triggers a
        // reconnect.
        callback.onAvailable(wifi);
        callback.onAvailable(cell);
        assertEquals(h.app.getString(R.string.status_network_roaming), h.awaitStatus("reconnecting").detail);
        h.awaitReport("reconnecting", 1);
        // The counts include the first connect, so this is the second connected report, and onLost
        // later produces the third.
        h.awaitReport("connected", 2);
        callback.onLost(cell);
        h.awaitReport("reconnecting", 2);
        h.awaitReport("connected", 3);
        h.awaitStatus("connected");
    }

    @Test
    public void portalStopEventStopsTheService() throws Exception {
        h.start();
        h.awaitStatus("connected");
        // The service learns of the stop only over the event socket, so the socket must be open
        // before the push.
        Harness.await(() -> h.session.eventSockets.size() == 1, "session socket");
        h.session.status = "stopped";
        h.portal.pushSessionEvent(h.session.id);
        assertStopped();
    }

    @Test
    public void stopThroughTheBinderEndsEverything() throws Exception {
        h.start();
        h.awaitStatus("connected");
        h.client.control.stop();
        assertStopped();
    }

    @Test
    public void stopIntentEndsEverything() throws Exception {
        h.start();
        h.awaitStatus("connected");
        h.send(HtVpnService.ACTION_STOP);
        assertStopped();
    }

    // Shared by the three stop paths. It checks the stopped state and detail, stopSelf, the
    // session ended on the portal, cleared session storage, a closed tun, no native handles, and
    // both portal socket lists empty.
    private void assertStopped() throws Exception {
        assertEquals(h.app.getString(R.string.tunnel_stopped), h.awaitStatus("stopped").detail);
        Harness.await(() -> shadowOf(h.service.get()).isStoppedBySelf(), "stopSelf");
        assertTrue(h.session.ended);
        assertNull(new SessionStorage(h.app).loadSession());
        assertEquals(-1, ShadowTunBuilder.tun.device.read(ByteBuffer.allocate(1)));
        assertTrue(NativeBridge.openHandles().isEmpty());
        Harness.await(() -> h.session.runtimeSockets.isEmpty() && h.session.eventSockets.isEmpty(), "sockets closed");
    }

    @Test
    public void pinnedRuntimeCertificateIsAcceptedAndAnotherRefused() throws Exception {
        String[] pin = new String[1];
        try (MockWebServer runtime = Harness.tlsRuntime(pin)) {
            h.prepare();
            JSONObject tls = new JSONObject().put("certificateSha256", pin[0]);
            // Points the runtime at the TLS server's port, enables secure mode and pins its
            // certificate.
            h.session.config.getJSONObject("runtime").put("port", runtime.getPort()).put("secure", true).put("tls", tls);
            h.send(HtVpnService.ACTION_START);
            h.awaitStatus("connected");
            assertEquals(1, runtime.getRequestCount());
            // Every occurrence of the first character becomes 'a', or 'b' when it already is 'a',
            // so the pin surely differs. For example, "3f3…" becomes "afa…".
            tls.put("certificateSha256", pin[0].replace(pin[0].charAt(0), pin[0].charAt(0) == 'a' ? 'b' : 'a'));
            h.send(HtVpnService.ACTION_START);
            assertEquals(HtVpnService.ERR_RUNTIME, h.awaitStatus("failed").errorCode);
            // The count stays at 1 because the refused certificate stops the connection before any
            // request reaches the server.
            assertEquals(1, runtime.getRequestCount());
        }
    }

    @Test
    public void routesFollowTheOverlayNetworkNormalisedWithoutDuplicates() {
        assertEquals(List.of(new PlannedRoute("10.88.0.0", 24), new PlannedRoute("10.20.0.0", 16), new PlannedRoute("0.0.0.0", 0),
                new PlannedRoute("192.168.1.9", 32)), HtVpnService.checkConfig(config(24, 1290, route("10.20.5.7", "255.255.0.0"),
                route("10.20.0.0", "255.255.0.0"), route("0.0.0.0", "0.0.0.0"), route("192.168.1.9", "255.255.255.255"))).routes);
        for (TunnelConfig bad : List.of(config(0, 1290), config(33, 1290), config(24, 100), config(24, 1290, route("10.20.0.0", "255.0.255.0")),
                config(24, 1290, route("10.300.0.0", "255.255.0.0")), config(24, 1290, route("10.20.0", "255.255.0.0")))) {
            assertThrows(VpnConfigException.class, () -> HtVpnService.checkConfig(bad));
        }
    }

    @Test
    public void everySupernodeGetsATransportBeforeTheNextAndAReconnectResumesAfterTheEdge() {
        // With -1, every supernode gets udp-p2p before any gets tcp-relay. With 1, the order
        // resumes at index 2, just after edge 1, and wraps around to 0 and 1.
        assertEquals(List.of("0 a:1 udp-p2p", "1 b:2 udp-p2p", "2 a:1 tcp-relay", "3 b:2 tcp-relay"), names(-1));
        assertEquals(List.of("2 a:1 tcp-relay", "3 b:2 tcp-relay", "0 a:1 udp-p2p", "1 b:2 udp-p2p"), names(1));
    }

    @Test
    public void stateReachesTheBoundClientAndTheFileWhenAnotherClientFails() throws Exception {
        h.prepare();
        // This callback throws on every update. The loop below checks that the bound client still
        // receives each state.
        h.client.control.registerCallback(new BrokenClient());
        for (VpnUiState state : List.of(new VpnUiState("connecting", "a", "b", null, null, true, null),
                new VpnUiState("connected", "a", "b", "tcp-relay", 12L, true, null))) {
            VpnStateHolder.updateState(state);
            h.awaitStatus(state.status);
        }
        // The latency of the last state, 12, reaches the file even though the other callback
        // failed.
        assertEquals(12, new JSONObject(Files.readString(stateFile().toPath())).getInt("latencyMs"));
    }

    // Extends Binder so asBinder can return a real binder when it is registered.
    private static final class BrokenClient extends Binder implements IVpnStateCallback {
        @Override
        public void onStateChanged(VpnUiState state) {
            throw new IllegalStateException("client gone");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    private File stateFile() {
        return new File(h.service.get().getNoBackupFilesDir(), "vpn-ui-state.json");
    }

    private static VpnRoute route(String address, String mask) {
        return new VpnRoute(address, mask, "lan", null);
    }

    private static TunnelConfig config(int prefix, int mtu, VpnRoute... routes) {
        return new TunnelConfig(2, "s", 1L, null, 1L,
                new N3nSettings(new ArrayList<>(List.of("a:1", "b:2")), "c", "k", "udp-p2p", "tcp-relay", List.of("udp-p2p", "tcp-relay")),
                new OverlaySettings(prefix, mtu, "10.88.0.2", "10.88.0.1"), List.of(routes), new RuntimeTarget("h", 1, false, "/r", null));
    }

    private static List<String> names(int after) {
        // Formats each endpoint as index, supernode and mode so the whole order compares as one
        // list.
        return HtVpnService.edgeOrder(config(24, 1290), after).stream()
                .map((EdgeEndpoint e) -> e.index + " " + e.attempt.supernode + " " + e.attempt.mode).toList();
    }
}
