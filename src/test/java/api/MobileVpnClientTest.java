/*
 * Calls ApiService's suspending methods through Await.run against a local PortalServer and checks
 * both the results and what the portal recorded. Each test redeems fresh tickets through the
 * redeem helper, then reads or edits the portal's stored session (its config, status reports, and
 * started and ended flags) to steer what the next call sees. The last two tests use a raw
 * MockWebServer instead, so they can queue exact status codes and bodies and inspect the requests
 * sent. setUp must point ShadowApiBaseUrl at the portal before the client is built, and tearDown
 * clears it.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import api.request.ApiException;
import api.request.ApiService;
import host.ShadowApiBaseUrl;
import java.util.Arrays;
import java.util.Collections;
import net.dalledor.o20010_06.R;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import portal.PortalServer;
import vpn.MobileSession;
import vpn.RedeemResult;
import vpn.SessionState;
import vpn.TunnelConfig;
import vpn.TunnelRequest;
import vpn.VpnRoute;

/** The portal API client's jobs against the stand-in portal, and the error paths it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowApiBaseUrl.class)
public class MobileVpnClientTest {
    private static final String RETURN_URL = "https://portal.example/mobile-vpn/done";
    private PortalServer portal;
    private ApiService client;

    @Before
    public void setUp() {
        portal = new PortalServer();
        // The static base URL is set before the api_base_url string is read on the next line, so
        // these two steps must stay in this order.
        ShadowApiBaseUrl.baseUrl = portal.baseUrl();
        // As the view model builds it: the base URL is the api_base_url setting.
        client = new ApiService(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
    }

    @After
    public void tearDown() throws Exception {
        // The field is static, so it is cleared to keep a later test from reaching a portal that
        // close() has stopped.
        ShadowApiBaseUrl.baseUrl = null;
        portal.close();
    }

    /**
     * Sends the fixed app version "0.1.22" and installation id "installation-1", which the first
     * test finds again on the portal's session.
     */
    private RedeemResult redeem(String ticket) throws InterruptedException {
        return Await.run((scope, c) -> client.redeemHandoff(ticket, "0.1.22", "installation-1", RETURN_URL, c));
    }

    private TunnelConfig fetchConfig(TunnelRequest session) throws InterruptedException {
        return Await.run((scope, c) -> client.fetchConfig(session, c));
    }

    @Test
    public void redeemHandoffGivesTheSessionAndItsCredentials() throws Exception {
        // Two tickets are redeemed so the test can show that each redemption gets its own session
        // id and token.
        RedeemResult work = redeem(portal.newTicket("Work phone"));
        RedeemResult tablet = redeem(portal.newTicket("Tablet"));

        PortalServer.Session held = portal.session(work.session.id);
        assertEquals(SessionState.PENDING, work.session.status);
        assertEquals(work.session.id, work.credentials.sessionId);
        assertEquals(held.token, work.credentials.token);
        assertEquals("ws://127.0.0.1:" + portal.port() + "/mobile-vpn/sessions/" + held.id + "/events",
                work.credentials.websocketUrl);
        assertEquals("Work phone", work.credentials.deviceName);
        assertEquals(RETURN_URL, work.credentials.portalReturnUrl);
        assertEquals("portal", work.credentials.source);
        assertEquals("installation-1", held.installationId);
        assertEquals("0.1.22", work.session.device.version);
        assertEquals("Tablet", tablet.credentials.deviceName);
        assertFalse(work.session.id.equals(tablet.session.id));
        assertFalse(work.credentials.token.equals(tablet.credentials.token));
    }

    @Test
    public void unknownOrSpentTicketIsAnsweredWithCodeAndMessage() throws Exception {
        // An unknown ticket is refused with an ApiException whose code and message are the
        // portal's; a ticket already redeemed once is refused with a different code.
        ApiException unknown = assertThrows(ApiException.class, () -> redeem("no-such-ticket"));
        assertEquals("HANDOFF_TICKET_UNKNOWN", unknown.code);
        assertEquals("Unknown handoff ticket", unknown.getMessage());

        String ticket = portal.newTicket("Work phone");
        redeem(ticket);
        assertEquals("HANDOFF_TICKET_REDEEMED", assertThrows(ApiException.class, () -> redeem(ticket)).code);
    }

    @Test
    public void fetchConfigAppliesDefaultsAndFiltersTransports() throws Exception {
        // The config is the portal's live object for this session, so each edit below changes what
        // the next fetchConfig receives.
        TunnelRequest session = redeem(portal.newTicket("Work phone")).credentials;
        JSONObject config = portal.session(session.sessionId).config;
        config.remove("edgeGeneration");
        JSONObject n3n = config.getJSONObject("n3n");
        n3n.remove("preferredTransport");
        n3n.remove("fallbackTransport");
        // The order holds an unknown transport and a duplicate. The assertion below expects
        // tcp-relay, quic, udp-p2p, tcp-relay to become tcp-relay, udp-p2p, keeping only the first
        // of the duplicates.
        n3n.put("transportOrder", new JSONArray(Arrays.asList("tcp-relay", "quic", "udp-p2p", "tcp-relay")));
        config.getJSONObject("overlay").remove("mtu");
        config.getJSONObject("runtime").remove("secure");
        config.getJSONObject("runtime").remove("tls");

        // With edgeGeneration, both transports, mtu, runtime.secure and runtime.tls removed, the
        // fetched config still carries 1, udp-p2p, tcp-relay, 1290, true and a null certificate
        // hash.
        TunnelConfig fetched = fetchConfig(session);
        assertEquals(session.sessionId, fetched.sessionId);
        assertEquals(config.getLong("connectionId"), fetched.connectionId);
        assertEquals(1L, fetched.edgeGeneration);
        assertEquals(Collections.singletonList("127.0.0.1:7654"), fetched.n3n.supernodes);
        assertEquals("udp-p2p", fetched.n3n.preferredTransport);
        assertEquals("tcp-relay", fetched.n3n.fallbackTransport);
        assertEquals(Arrays.asList("tcp-relay", "udp-p2p"), fetched.n3n.transportOrder);
        assertEquals(config.getJSONObject("overlay").getString("address"), fetched.overlay.address);
        assertEquals("10.88.0.1", fetched.overlay.serverAddress);
        assertEquals(24, fetched.overlay.prefixLength);
        assertEquals(1290, fetched.overlay.mtu);
        // routes is cast to a List only to read its first entry.
        VpnRoute route = (VpnRoute) ((java.util.List<?>) fetched.routes).get(0);
        assertEquals("10.20.0.0", route.address);
        assertEquals("255.255.0.0", route.mask);
        assertNull(route.interfaceName);
        assertTrue(fetched.runtime.secure);
        assertEquals(portal.port(), fetched.runtime.port);
        assertNull(fetched.runtime.tls.certificateSha256);

        // Nothing usable, or no order at all, leaves the adaptive transport.
        n3n.put("transportOrder", new JSONArray(Collections.singletonList("quic")));
        assertEquals(Collections.singletonList("udp-adaptive"), fetchConfig(session).n3n.transportOrder);
        n3n.remove("transportOrder");
        assertEquals(Collections.singletonList("udp-adaptive"), fetchConfig(session).n3n.transportOrder);
    }

    @Test
    public void configForAnotherSessionOrOfUnsupportedVersionIsRejected() throws Exception {
        TunnelRequest first = redeem(portal.newTicket("Work phone")).credentials;
        TunnelRequest second = redeem(portal.newTicket("Tablet")).credentials;
        JSONObject config = portal.session(first.sessionId).config;

        // Each step undoes the previous edit before making the next, so every fetch meets exactly
        // one problem: a foreign session id, configVersion 3, transport version n3n-v2, and then a
        // missing overlay.
        config.put("sessionId", second.sessionId);
        assertEquals("Mobile VPN configuration session mismatch",
                assertThrows(IllegalArgumentException.class, () -> fetchConfig(first)).getMessage());
        config.put("sessionId", first.sessionId).put("configVersion", 3);
        assertEquals("Unsupported mobile VPN configuration",
                assertThrows(IllegalArgumentException.class, () -> fetchConfig(first)).getMessage());
        config.put("configVersion", 1).getJSONObject("n3n").put("version", "n3n-v2");
        assertEquals("Unsupported mobile VPN transport",
                assertThrows(IllegalArgumentException.class, () -> fetchConfig(first)).getMessage());
        config.getJSONObject("n3n").put("version", "n3n-v3");
        config.remove("overlay");
        // The overlay has no default, so without it JSON reading throws instead of the client's
        // own IllegalArgumentException.
        assertThrows(JSONException.class, () -> fetchConfig(first));
    }

    @Test
    public void startSessionStartsItOnThePortal() throws Exception {
        TunnelRequest session = redeem(portal.newTicket("Work phone")).credentials;
        MobileSession started = Await.run((scope, c) -> client.startSession(session, c));
        assertEquals(SessionState.CONNECTING, started.status);
        assertTrue(portal.session(session.sessionId).started);
    }

    @Test
    public void reportStatusSendsAbsentValuesAsJsonNull() throws Exception {
        TunnelRequest session = redeem(portal.newTicket("Work phone")).credentials;
        // Quality, error code and error message are passed as null; the answer echoes the
        // transport and latency and leaves quality null.
        MobileSession reported = Await.run((scope, c) ->
                client.reportStatus(session, SessionState.CONNECTED, "udp-p2p", null, 42L, null, null, c));
        assertEquals(SessionState.CONNECTED, reported.status);
        assertEquals("udp-p2p", reported.transport);
        assertEquals(Long.valueOf(42), reported.latencyMs);
        assertNull(reported.quality);

        JSONObject sent = portal.session(session.sessionId).statusReports.get(0);
        assertEquals("connected", sent.getString("status"));
        // Each null must arrive as an explicit JSON null: the key is present and isNull holds,
        // rather than the key being left out.
        for (String key : new String[] {"quality", "errorCode", "errorMessage"}) {
            assertTrue(key, sent.has(key) && sent.isNull(key));
        }
    }

    @Test
    public void endSessionTakesAnEmptyAnswerAndEndsTheSession() throws Exception {
        TunnelRequest session = redeem(portal.newTicket("Work phone")).credentials;
        // endSession gives no value. The portal marks the session ended and afterwards refuses
        // even a config fetch with SESSION_ENDED.
        Await.run((scope, c) -> client.endSession(session, c));
        assertTrue(portal.session(session.sessionId).ended);
        assertEquals("SESSION_ENDED", assertThrows(ApiException.class, () -> fetchConfig(session)).code);
    }

    @Test
    public void errorWithoutUsableBodyFallsBackToTheHttpStatus() throws Exception {
        try (MockWebServer raw = new MockWebServer()) {
            ApiService direct = new ApiService(raw.url("/mobile-vpn/").toString());
            TunnelRequest session = new TunnelRequest("s1", "t1", "ws://127.0.0.1/", "Phone", null, "portal");
            // One answer per loop turn, in this order: an HTML body, a JSON body with a blank code
            // and an empty message, and a JSON body with a code but no message.
            raw.enqueue(new MockResponse().setResponseCode(502).setBody("<html>Bad gateway</html>"));
            raw.enqueue(new MockResponse().setResponseCode(500).setBody("{\"code\":\" \",\"message\":\"\"}"));
            raw.enqueue(new MockResponse().setResponseCode(409).setBody("{\"code\":\"NOT_READY\"}"));

            for (String expected : new String[] {"null HTTP 502", "null HTTP 500", "NOT_READY HTTP 409"}) {
                ApiException e = assertThrows(ApiException.class,
                        () -> Await.run((scope, c) -> direct.startSession(session, c)));
                // A blank or unreadable code becomes null, and a missing or empty message becomes
                // "HTTP " plus the status; for example, the 502 answer gives null and "HTTP 502".
                assertEquals(expected, e.code + " " + e.getMessage());
            }
        }
    }

    @Test
    public void blankSuccessBodyPassesOnlyWhereAnEmptyAnswerIsAllowed() throws Exception {
        try (MockWebServer raw = new MockWebServer()) {
            // This base URL has no trailing slash, yet the recorded paths below still begin with
            // /mobile-vpn/sessions/.
            ApiService direct = new ApiService(raw.url("/mobile-vpn").toString());
            TunnelRequest session = new TunnelRequest("s1", "t1", "ws://127.0.0.1/", "Phone", null, "portal");
            // The whitespace body goes to startSession, which needs a JSON answer and throws; the
            // empty body goes to endSession, which accepts it.
            raw.enqueue(new MockResponse().setResponseCode(200).setBody("  "));
            raw.enqueue(new MockResponse().setResponseCode(200).setBody(""));

            assertThrows(JSONException.class, () -> Await.run((scope, c) -> direct.startSession(session, c)));
            Await.run((scope, c) -> direct.endSession(session, c));

            // takeRequest returns requests in the order they arrived. Start sends an empty JSON
            // object with a JSON content type, the bearer token and no-store caching; end is a
            // DELETE with no body.
            RecordedRequest start = raw.takeRequest();
            assertEquals("POST /mobile-vpn/sessions/s1/start", start.getMethod() + " " + start.getPath());
            assertEquals("{}", start.getBody().readUtf8());
            assertEquals("application/json; charset=utf-8", start.getHeader("Content-Type"));
            assertEquals("Bearer t1", start.getHeader("Authorization"));
            assertEquals("no-store", start.getHeader("Cache-Control"));
            RecordedRequest end = raw.takeRequest();
            assertEquals("DELETE /mobile-vpn/sessions/s1", end.getMethod() + " " + end.getPath());
            assertEquals(0, end.getBodySize());
        }
    }
}
