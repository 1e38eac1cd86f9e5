// Stands in for the portal's mobile VPN API and its two websockets (session events, runtime path status).
package portal;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A small working portal on okhttp's MockWebServer, listening on 127.0.0.1 at a free port, with the
 * paths the app calls under {@code /mobile-vpn}: {@code POST handoffs/redeem} (each ticket once),
 * and per session (bearer token required) {@code GET sessions/{id}/config}, {@code POST .../start},
 * {@code PUT .../status}, {@code DELETE sessions/{id}}, and the websocket upgrades
 * {@code .../events} (session events) and {@code .../runtime} (path status). Errors answer
 * {@code {"code", "message"}}.
 *
 * <pre>
 * PortalServer portal = new PortalServer();
 * String ticket = portal.newTicket("Work phone");   // redeemable once
 * ... point R.string.api_base_url at portal.baseUrl() (host.ShadowApiBaseUrl) and run the app ...
 * PortalServer.Session s = portal.session(sessionId);   // its state; s.config may be edited
 * s.status = "stopped"; portal.pushSessionEvent(sessionId);
 * portal.pushPathStatus(sessionId, "relay");
 * portal.close();
 * </pre>
 */
public final class PortalServer extends Dispatcher implements Closeable {
    public static final String BASE_PATH = "/mobile-vpn";

    /** One session as the portal keeps it; tests read it and may change status or config. */
    public static final class Session {
        public final String id;
        public final String token;
        public final long connectionId;
        public final String displayName;
        public volatile String status = "pending";
        public volatile String source = "portal";
        public volatile String portalReturnUrl;
        public volatile String transport;
        public volatile String quality;
        public volatile Long latencyMs;
        public volatile String errorCode;
        public volatile String errorMessage;
        public volatile String installationId;
        public volatile String appVersion;
        public volatile boolean started;
        public volatile boolean ended;
        public volatile String observedPath = "p2p";
        public volatile int heartbeats;
        /** The config GET sessions/{id}/config answers. */
        public final JSONObject config;
        /** Every PUT status body, as received. */
        public final List<JSONObject> statusReports = new CopyOnWriteArrayList<>();
        public final List<WebSocket> eventSockets = new CopyOnWriteArrayList<>();
        public final List<WebSocket> runtimeSockets = new CopyOnWriteArrayList<>();

        Session(String id, String token, long connectionId, String displayName, JSONObject config) {
            this.id = id;
            this.token = token;
            this.connectionId = connectionId;
            this.displayName = displayName;
            this.config = config;
        }

        JSONObject toJson() throws JSONException {
            JSONObject device = appVersion == null ? null
                    : new JSONObject().put("id", connectionId).put("name", displayName).put("version", appVersion);
            return new JSONObject().put("id", id).put("status", status).put("source", source)
                    .put("displayName", displayName).put("device", orNull(device))
                    .put("connectionId", connectionId).put("transport", orNull(transport))
                    .put("quality", orNull(quality)).put("latencyMs", orNull(latencyMs))
                    .put("errorCode", orNull(errorCode)).put("errorMessage", orNull(errorMessage));
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final boolean https;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> tickets = new HashMap<>();
    private final Set<String> redeemed = new HashSet<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private int created;

    public PortalServer() {
        this(null);
    }

    /** With a socket factory the portal speaks https and wss (the config then says secure). */
    public PortalServer(SSLSocketFactory tls) {
        https = tls != null;
        server.setDispatcher(this);
        if (https) {
            server.useHttps(tls, false);
        }
        try {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getPort();
    }

    /** The value for R.string.api_base_url, e.g. http://127.0.0.1:PORT/mobile-vpn. */
    public String baseUrl() {
        return (https ? "https" : "http") + "://127.0.0.1:" + port() + BASE_PATH;
    }

    /** A new handoff ticket for a new session shown as displayName; it can be redeemed once. */
    public synchronized String newTicket(String displayName) {
        int n = ++created;
        String id = "mvs-" + n;
        try {
            JSONObject config = new JSONObject()
                    .put("configVersion", 2).put("sessionId", id).put("connectionId", 1000 + n)
                    .put("edgeSessionId", "edge-" + id).put("edgeGeneration", 1)
                    .put("n3n", new JSONObject().put("version", "n3n-v3")
                            .put("supernodeUrls", new JSONArray().put("127.0.0.1:7654"))
                            .put("community", "mvpn-" + n).put("key", randomToken())
                            .put("preferredTransport", "udp-p2p").put("fallbackTransport", "tcp-relay")
                            .put("transportOrder", new JSONArray().put("udp-adaptive").put("tcp-relay")))
                    .put("overlay", new JSONObject().put("address", "10.88.0." + (n + 1))
                            .put("serverAddress", "10.88.0.1").put("prefixLength", 24).put("mtu", 1290))
                    .put("routes", new JSONArray().put(new JSONObject().put("ip", "10.20.0.0")
                            .put("mask", "255.255.0.0").put("source", "lan").put("interfaceName", JSONObject.NULL)))
                    .put("runtime", new JSONObject().put("host", "127.0.0.1").put("port", port())
                            .put("secure", https).put("path", BASE_PATH + "/sessions/" + id + "/runtime")
                            .put("tls", JSONObject.NULL));
            String ticket = randomToken();
            tickets.put(ticket, new Session(id, randomToken(), 1000 + n, displayName, config));
            return ticket;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A redeemed session, or null. */
    public synchronized Session session(String id) {
        return sessions.get(id);
    }

    /** Sends the session's current state as a MOBILE_VPN_SESSION_EVENT; returns how many sockets took it. */
    public synchronized int pushSessionEvent(String sessionId) throws JSONException {
        Session session = sessions.get(sessionId);
        String text = new JSONObject().put("command", "MOBILE_VPN_SESSION_EVENT").put("session", session.toJson()).toString();
        return send(session.eventSockets, text);
    }

    /** Sends a vpn-path-status with observedPath to the session's runtime sockets; returns how many took it. */
    public synchronized int pushPathStatus(String sessionId, String observedPath) throws JSONException {
        Session session = sessions.get(sessionId);
        session.observedPath = observedPath;
        return send(session.runtimeSockets, pathStatus(session));
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            return route(request);
        } catch (JSONException e) {
            return error(400, "INVALID_REQUEST", "Malformed JSON: " + e.getMessage());
        }
    }

    private synchronized MockResponse route(RecordedRequest request) throws JSONException {
        List<String> path = request.getRequestUrl().pathSegments();
        String method = request.getMethod();
        if (path.size() < 3 || !("/" + path.get(0)).equals(BASE_PATH)) {
            return error(404, "NOT_FOUND", "No such path");
        }
        if (path.size() == 3 && path.get(1).equals("handoffs") && path.get(2).equals("redeem") && method.equals("POST")) {
            return redeem(new JSONObject(request.getBody().readUtf8()));
        }
        if (!path.get(1).equals("sessions") || path.size() > 4) {
            return error(404, "NOT_FOUND", "No such path");
        }
        Session session = sessions.get(path.get(2));
        if (session == null) {
            return error(404, "SESSION_NOT_FOUND", "Unknown mobile VPN session");
        }
        if (!("Bearer " + session.token).equals(request.getHeader("Authorization"))) {
            return error(401, "UNAUTHORIZED", "Missing or wrong session token");
        }
        if (session.ended) {
            return error(410, "SESSION_ENDED", "The mobile VPN session has ended");
        }
        String action = method + " " + (path.size() == 4 ? path.get(3) : "");
        switch (action) {
            case "GET config":
                return json(200, session.config);
            case "POST start":
                session.started = true;
                session.status = "connecting";
                return json(200, new JSONObject().put("session", session.toJson()));
            case "PUT status":
                return status(session, new JSONObject(request.getBody().readUtf8()));
            case "DELETE ":
                session.ended = true;
                session.status = "ended";
                return new MockResponse().setResponseCode(204);
            case "GET events":
            case "GET runtime":
                if (!"websocket".equalsIgnoreCase(request.getHeader("Upgrade"))
                        || !session.id.equals(request.getHeader("X-HT-Mobile-VPN-Session"))) {
                    return error(400, "INVALID_REQUEST", "A websocket upgrade for this session is required");
                }
                return new MockResponse().withWebSocketUpgrade(new Socket(session, action.endsWith("runtime")));
            default:
                return error(405, "METHOD_NOT_ALLOWED", action + " is not served");
        }
    }

    private MockResponse redeem(JSONObject body) throws JSONException {
        String ticket = body.optString("ticket");
        if (ticket.isEmpty()) {
            return error(400, "INVALID_REQUEST", "ticket is required");
        }
        if (redeemed.contains(ticket)) {
            return error(409, "HANDOFF_TICKET_REDEEMED", "The handoff ticket was already redeemed");
        }
        Session session = tickets.remove(ticket);
        if (session == null) {
            return error(404, "HANDOFF_TICKET_UNKNOWN", "Unknown handoff ticket");
        }
        redeemed.add(ticket);
        session.installationId = body.optString("installationId");
        session.appVersion = body.optString("appVersion");
        sessions.put(session.id, session);
        String ws = (https ? "wss" : "ws") + "://127.0.0.1:" + port() + BASE_PATH + "/sessions/" + session.id + "/events";
        return json(200, new JSONObject().put("session", session.toJson()).put("sessionToken", session.token)
                .put("websocketUrl", ws).put("portalReturnUrl", session.portalReturnUrl));
    }

    private MockResponse status(Session session, JSONObject body) throws JSONException {
        if (body.optString("status").trim().isEmpty()) {
            return error(400, "INVALID_REQUEST", "status is required");
        }
        session.statusReports.add(body);
        session.status = body.getString("status");
        session.transport = body.isNull("transport") ? null : body.getString("transport");
        session.quality = body.isNull("quality") ? null : body.getString("quality");
        session.latencyMs = body.isNull("latencyMs") ? null : body.getLong("latencyMs");
        session.errorCode = body.isNull("errorCode") ? null : body.getString("errorCode");
        session.errorMessage = body.isNull("errorMessage") ? null : body.getString("errorMessage");
        return json(200, new JSONObject().put("session", session.toJson()));
    }

    /** The server side of one websocket: session events, or runtime path status when runtime. */
    private final class Socket extends WebSocketListener {
        private final Session session;
        private final boolean runtime;

        Socket(Session session, boolean runtime) {
            this.session = session;
            this.runtime = runtime;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (PortalServer.this) {
                (runtime ? session.runtimeSockets : session.eventSockets).add(webSocket);
                if (runtime) {
                    try {
                        webSocket.send(pathStatus(session));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                if (!runtime && "heartbeat".equals(new JSONObject(text).optString("type"))) {
                    session.heartbeats++;
                }
            } catch (JSONException ignored) {
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            session.eventSockets.remove(webSocket);
            session.runtimeSockets.remove(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            onClosed(webSocket, 1006, null);
        }
    }

    private static String pathStatus(Session session) throws JSONException {
        return new JSONObject().put("type", "vpn-path-status").put("version", 1)
                .put("observedPath", session.observedPath).toString();
    }

    private static int send(List<WebSocket> sockets, String text) {
        int sent = 0;
        for (WebSocket socket : new ArrayList<>(sockets)) {
            if (socket.send(text)) {
                sent++;
            }
        }
        return sent;
    }

    private String randomToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static Object orNull(Object value) {
        return value == null ? JSONObject.NULL : value;
    }

    private static MockResponse json(int code, JSONObject body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(body.toString());
    }

    private static MockResponse error(int code, String errorCode, String message) {
        try {
            return json(code, new JSONObject().put("code", errorCode).put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
