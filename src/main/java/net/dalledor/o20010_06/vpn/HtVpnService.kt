/*
 * Runs the device VPN from the saved session to a live tunnel and back down. START loads the
 * session and launches ConnectJob; the connect path then fetches the portal config with retries,
 * validates it into TunnelParams, establishes the TUN interface, tries edge endpoints in order
 * until one registers, and starts the two packet pumps plus a runtime status websocket. The fields
 * request, tunnel, selection, runtime and tunnelJobs describe the one live connection: closeTunnel
 * clears all but request, teardown also clears request, and a null request tells start, reconnect
 * and launchReconnect that the run is over. When the runtime socket closes, a delayed reconnect
 * rebuilds the tunnel under tunnelMutex, beginning with the endpoint after the one that just
 * ended.
 */
package net.dalledor.o20010_06.vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.VpnService
import android.os.IBinder
import android.os.RemoteCallbackList
import api.request.ApiException
import api.request.ApiService
import app.core.StateStore
import app.vpn.ConnectJob
import app.vpn.ControlStub
import app.vpn.DownlinkPump
import app.vpn.EdgeEndpoint
import app.vpn.EdgeSelection
import app.vpn.FingerprintTrustManager
import app.vpn.IVpnStateCallback
import app.vpn.Ipv4Prefix
import app.vpn.NetworkChangeCallback
import app.vpn.PlannedRoute
import app.vpn.PublishStateCoroutine
import app.vpn.StatusWebSocketListener
import app.vpn.StopVpnJob
import app.vpn.TransportAttempt
import app.vpn.TrustAllHostnames
import app.vpn.TunnelHandle
import app.vpn.UplinkPump
import app.vpn.VpnArgumentException
import app.vpn.VpnConfigException
import app.vpn.VpnSession
import app.vpn.VpnStateHolder
import app.vpn.VpnUiState
import app.vpn.VpnWebSocketClient
import java.io.IOException
import java.net.Inet4Address
import java.net.InetAddress
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import net.dalledor.o20010_06.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import storage.SessionStorage
import tunnel.TunnelParams
import vpn.MobileSession
import vpn.RuntimeTarget
import vpn.SessionState
import vpn.TunnelConfig
import vpn.TunnelRequest
import vpn.VpnRoute

/**
 * The VPN service. START loads the saved session, starts it on the portal, builds the tunnel from
 * the checked config, picks an edge and runs the pumps; each state goes through VpnStateHolder to
 * the bound clients and vpn-ui-state.json. STOP, the binder's stop and a portal stop end it.
 */
class HtVpnService : VpnService() {
    /**
     * The bound clients' state callbacks; killed in onDestroy so that none is called after the
     * service ends.
     */
    @JvmField val callbackList = RemoteCallbackList<IVpnStateCallback>()
    lateinit var stateStore: StateStore
    lateinit var connectivity: ConnectivityManager
    /**
     * Read by setupTunnel as the tunnel's only underlying network; while null the builder is left
     * with the system default.
     */
    @JvmField @Volatile var activeNetwork: Network? = null
    lateinit var store: SessionStorage
    lateinit var engine: ApiService
    /**
     * SupervisorJob keeps one failing child, such as a pump or a reconnect, from cancelling the
     * others; the whole scope is cancelled in onDestroy.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Held by reconnect around connect, so two reconnects never build a tunnel at the same time.
     */
    val tunnelMutex = Mutex()
    @Volatile var connectJob: Job? = null
    @Volatile var reconnectJob: Job? = null
    /**
     * While this job is active a stop is under way: requestStop does not launch a second one, and
     * launchReconnect schedules nothing.
     */
    private var stopJob: Job? = null
    private val networkCallback = NetworkChangeCallback(this)
    /**
     * Makes sure the default-network callback is registered at most once per run and unregistered
     * only after it was registered.
     */
    private var watchingNetwork = false

    // The running connection; closeTunnel and teardown close its parts.
    @Volatile private var request: TunnelRequest? = null
    @Volatile private var tunnel: TunnelHandle? = null
    @Volatile private var selection: EdgeSelection? = null
    @Volatile private var latencyMs: Long? = null
    @Volatile private var runtime: VpnSession? = null
    /**
     * The pump jobs and the runtime-close watcher of the current edge; closeTunnel cancels them.
     */
    private var tunnelJobs = emptyList<Job>()
    private var events: VpnWebSocketClient? = null
    /**
     * Handed to the session-event websocket client as its callback; each value is cast to
     * MobileSession, so a value of any other type throws.
     */
    private val eventSink = object : (Any?) -> Any {
        override fun invoke(value: Any?): Any {
            onSessionEvent(value as MobileSession)
            return Unit
        }
    }

    /**
     * The state flow collection started here runs until scope is cancelled, so every state passes
     * through PublishStateCoroutine for the whole life of the service.
     */
    override fun onCreate() {
        super.onCreate()
        stateStore = StateStore(this)
        connectivity = getSystemService(ConnectivityManager::class.java)!!
        store = SessionStorage(this)
        engine = ApiService(getString(R.string.api_base_url))
        @Suppress("UNCHECKED_CAST")
        (VpnStateHolder.stateFlow as Flow<VpnUiState>)
            .onEach(PublishStateCoroutine(scope, this, null) as suspend (VpnUiState) -> Unit)
            .launchIn(scope)
    }

    /**
     * A null intent or an unknown action does nothing; START_NOT_STICKY keeps the system from
     * restarting the service with a null intent after it was killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> startTunnel()
            ACTION_STOP -> requestStop()
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? =
        if (intent?.action == ACTION_CONTROL) ControlStub(this) else super.onBind(intent)

    /**
     * The system calls this when the VPN permission is withdrawn, for example when another VPN app
     * takes over; it takes the same path as the stop button.
     */
    override fun onRevoke() = requestStop()

    override fun onDestroy() {
        // Teardown runs before the scope is cancelled, so the edge, tunnel and event socket are
        // closed while nothing new can be launched.
        teardown()
        scope.cancel()
        // A destroyed service leaves the state a service that never started shows, so a later client gets none of this run's.
        VpnStateHolder.updateState(VpnUiState(null, null, null, null, null, 127))
        callbackList.kill()
        super.onDestroy()
    }

    private fun startTunnel() {
        // The session is loaded before startForeground so that a foreground failure can still
        // report the device name.
        val saved = store.loadSession()
        try {
            // A started foreground service has to call startForeground promptly; when that throws,
            // the run ends in "failed" with ERR_FOREGROUND before anything is connected.
            startForeground(NOTIFICATION_ID, notification())
        } catch (e: Exception) {
            val detail = e.message ?: e.javaClass.simpleName
            VpnStateHolder.updateState(VpnUiState("failed", saved?.deviceName.orEmpty(), detail, null, null, false, ERR_FOREGROUND))
            stopSelf()
            return
        }
        if (saved == null) {
            // The session was cleared before the service came up: there is nothing to connect.
            VpnStateHolder.updateState(VpnUiState("stopped", "", getString(R.string.tunnel_stopped), null, null, false, null))
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return
        }
        // On a later START in the same run the callback is already registered and is not
        // registered a second time.
        if (!watchingNetwork) {
            connectivity.registerDefaultNetworkCallback(networkCallback)
            watchingNetwork = true
        }
        connectJob = scope.launch { ConnectJob(this@HtVpnService, saved) }
    }

    /** Connects [request] and opens its session-event socket; a failure ends in state "failed". */
    suspend fun runStartFlow(request: TunnelRequest) {
        // Stored before anything else so that start and reconnect, which read the field, find this
        // request.
        this.request = request
        VpnStateHolder.updateState(VpnUiState("connecting", request.deviceName, getString(R.string.vpn_connecting), null, null, true, null))
        // One event socket per run: a second start reuses it until teardown closes it and sets it
        // back to null.
        if (events == null) {
            events = VpnWebSocketClient(request, eventSink).also { it.connect() }
        }
        // An index of -1 makes edgeOrder keep the config's own order, starting with endpoint 0.
        connect(request, -1)
    }

    private suspend fun connect(request: TunnelRequest, after: Int) {
        // Closing first means a reconnect never leaves the previous edge, pumps or TUN interface
        // running next to the new ones.
        closeTunnel()
        try {
            val config = waitForConfig(request)
            setupTunnel(config, edgeOrder(config, after))
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled connect, during a stop or a superseding reconnect,
            // publishes no "failed" state.
            throw e
        } catch (e: Exception) {
            closeTunnel()
            // Codes by type: a StartFailure keeps its own, a bad config gives ERR_CONFIG, a portal
            // ApiException gives its code or ERR_PORTAL, and anything else gives ERR_PORTAL.
            val code = when (e) {
                is StartFailure -> e.code
                is IllegalArgumentException, is JSONException -> ERR_CONFIG
                is ApiException -> e.code ?: ERR_PORTAL
                else -> ERR_PORTAL
            }
            val message = (if (e is VpnConfigException) e.errorMessage else e.message) ?: e.javaClass.simpleName
            VpnStateHolder.updateState(VpnUiState("failed", request.deviceName, message, null, null, false, code))
            // The report to the portal is best effort, and the message is cut to its first 400
            // characters.
            runCatching { engine.reportStatus(request, SessionState.FAILED, errorCode = code, errorMessage = message.take(400)) }
        }
    }

    /** Starts the session on the portal once, then fetches its config; lost connections are retried. */
    suspend fun waitForConfig(request: TunnelRequest): TunnelConfig {
        // Counts failed tries. With CONFIG_ATTEMPTS at 5, five IOExceptions in a row throw the
        // fifth after four 1 s waits; startSession is not called again once it has succeeded, so a
        // retry only fetches the config.
        var attempt = 0
        var started = false
        while (true) {
            try {
                if (!started) {
                    engine.startSession(request)
                    started = true
                }
                return engine.fetchConfig(request)
            } catch (e: IOException) {
                // A refusal that carries a portal error code is final.
                if (e is ApiException && e.code != null || ++attempt >= CONFIG_ATTEMPTS) throw e
                delay(CONFIG_RETRY_MS)
            }
        }
    }

    /** Builds the TUN interface from the checked config, then starts the first edge in [order] that registers. */
    suspend fun setupTunnel(config: TunnelConfig, order: List<EdgeEndpoint>) {
        // checkConfig throws VpnConfigException before any interface is built.
        val params = checkConfig(config)
        val builder = Builder().setSession(getString(R.string.app_name))
            .addAddress(params.address.address, params.address.prefixLength)
            .setMtu(params.mtu)
            .setBlocking(false)
        params.routes.forEach { builder.addRoute(it.address, it.prefixLength) }
        activeNetwork?.let { builder.setUnderlyingNetworks(arrayOf(it)) }
        // establish gives null when the app is not prepared as a VPN or the permission was
        // revoked. The handle is stored before edges are tried so that closeTunnel can release it
        // if none registers.
        tunnel = TunnelHandle(builder.establish() ?: throw StartFailure(ERR_ESTABLISH, "The VPN interface was not established"))
        for (endpoint in order) {
            // Latency covers only the attempt that registered, from its native start to
            // registration; failed attempts are not counted.
            val begun = System.nanoTime()
            val edge = resolveNetwork(params, config, endpoint) ?: continue
            selection = edge
            latencyMs = (System.nanoTime() - begun) / 1_000_000
            start(edge.handle, config)
            return
        }
        throw StartFailure(ERR_NO_EDGE, "No supernode could be reached")
    }

    /** One attempt: opens the edge towards the endpoint's supernode and waits until it registers. */
    suspend fun resolveNetwork(params: TunnelParams, config: TunnelConfig, endpoint: EdgeEndpoint): EdgeSelection? {
        val n3n = config.n3n
        val attempt = endpoint.attempt
        val handle = NativeBridge.start(n3n.community, n3n.key, attempt.supernode, attempt.mode, n3n.preferredTransport,
            n3n.fallbackTransport, params.address.address.hostAddress, params.address.prefixLength, params.mtu, params.serverAddress)
        // A handle of zero or below means the native side refused to start, and the next endpoint
        // is tried.
        if (handle <= 0) return null
        var selected: EdgeSelection? = null
        try {
            // With 100 polls 50 ms apart, an endpoint gets about 5 s to register.
            repeat(EDGE_POLLS) {
                when (NativeBridge.state(handle)) {
                    NativeBridge.STATE_REGISTERED -> return EdgeSelection(handle, endpoint.index, attempt).also { selected = it }
                    NativeBridge.STATE_FAILED -> return null
                }
                delay(EDGE_POLL_MS)
            }
            return null
        } finally {
            // Runs on every exit, cancellation included: only a handle that registered and is
            // returned stays open, and closeTunnel stops it later.
            if (selected == null) NativeBridge.stop(handle)
        }
    }

    /** Runs the pumps and the runtime status socket for the edge [handle], then publishes "connected". */
    suspend fun start(handle: Long, config: TunnelConfig) {
        // Returns quietly when teardown cleared the request or the tunnel while the edge was being
        // chosen.
        val request = request ?: return
        val tun = tunnel ?: return
        val session = VpnSession(config)
        runtime = session
        tunnelJobs = listOf(
            scope.launch(Dispatchers.IO) { UplinkPump(tun.input, handle) },
            scope.launch(Dispatchers.IO) { DownlinkPump(handle, tun.output) },
        )
        val opened = CompletableDeferred<Boolean>()
        session.httpClient = runtimeClient(config.runtime)
        session.socket = session.httpClient!!.newWebSocket(runtimeRequest(config.runtime, request), StatusWebSocketListener(opened, session))
        // opened is completed by the listener; after 10 s without it, the check below fails.
        withTimeoutOrNull(RUNTIME_TIMEOUT_MS) { opened.join() }
        // Also fails when vpnState has already completed, meaning the socket closed right after
        // opening. The thrown StartFailure reaches connect, whose closeTunnel cancels the pumps
        // launched above.
        if (!opened.isCompleted || session.vpnState.isCompleted) {
            throw StartFailure(ERR_RUNTIME, session.transportDetail ?: "The runtime status connection did not open")
        }
        val transport = selection?.attempt?.mode
        VpnStateHolder.updateState(VpnUiState("connected", request.deviceName, getString(R.string.vpn_connected), transport, latencyMs, true, null))
        runCatching { engine.reportStatus(request, SessionState.CONNECTED, transport, session.pathType, latencyMs) }
        // The runtime socket closing means the edge session ended: connect again, starting after this edge.
        tunnelJobs = tunnelJobs + scope.launch {
            session.vpnState.join()
            launchReconnect(session.transportDetail ?: getString(R.string.status_network_lost), true)
        }
    }

    /** Publishes "reconnecting", reports it, and connects again on a fresh tunnel. */
    suspend fun reconnect(reason: String, advance: Boolean) {
        val request = request ?: return
        // With advance, the next order starts after the current edge. For example, 2 supernodes by
        // 2 transports give indices 0 to 3; a selection at index 1 yields the order 2, 3, 0, 1.
        val after = if (advance) selection?.index ?: -1 else -1
        VpnStateHolder.updateState(VpnUiState("reconnecting", request.deviceName, reason, null, null, true, null))
        runCatching { engine.reportStatus(request, SessionState.RECONNECTING) }
        tunnelMutex.withLock { connect(request, after) }
    }

    @Synchronized
    fun requestStop() {
        // Synchronized with launchReconnect, so a stop and a reconnect check stopJob in a
        // consistent order.
        if (stopJob?.isActive == true) return
        stopJob = scope.launch { StopVpnJob(this@HtVpnService) }
    }

    /** Closes everything the connection holds and stops watching the network; safe to call twice. */
    @Synchronized
    fun teardown() {
        // Cleared first, so that a pending launchReconnect or a start still on its way sees the
        // run as ended.
        request = null
        if (watchingNetwork) {
            watchingNetwork = false
            // Unregistering throws when the callback is not registered; runCatching keeps teardown
            // going on to close the socket and the tunnel.
            runCatching { connectivity.unregisterNetworkCallback(networkCallback) }
        }
        events?.close()
        events = null
        closeTunnel()
    }

    @Synchronized
    private fun closeTunnel() {
        // Pumps are cancelled before the native edge stops and the TUN interface closes, so they
        // stop using the handle and the streams first.
        tunnelJobs.forEach { it.cancel() }
        tunnelJobs = emptyList()
        runtime?.close()
        runtime = null
        selection?.let { NativeBridge.stop(it.handle) }
        selection = null
        tunnel?.close()
        tunnel = null
    }

    @Synchronized
    private fun launchReconnect(reason: String, advance: Boolean) {
        // Bursts of network changes collapse into one: each call cancels the pending reconnect,
        // and only the last one runs, after 500 ms.
        if (request == null || stopJob?.isActive == true) return
        reconnectJob?.cancel()
        reconnectJob = scope.launch {
            delay(RECONNECT_DELAY_MS)
            reconnect(reason, advance)
        }
    }

    private fun onSessionEvent(session: MobileSession) {
        // The portal stopped or ended the session: stop as the stop button would.
        if (session.status == SessionState.STOPPED || session.status == SessionState.ENDED) requestStop()
    }

    /**
     * Creating a channel whose id already exists changes nothing, so the channel can be created on
     * every start.
     */
    private fun notification(): Notification {
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        )
        return Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_lock_lock)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.vpn_connecting))
            .setOngoing(true)
            .build()
    }

    private fun runtimeClient(target: RuntimeTarget): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val pin = target.tls?.certificateSha256
        val ca = target.tls?.caCertificatePem
        // A certificate pin takes precedence over a CA; with neither one, the client keeps the
        // default trust and hostname checks.
        val trust = when {
            !pin.isNullOrBlank() -> FingerprintTrustManager(VpnSession.trustManagerFor(null), pin)
            // A key store holding only the runtime CA, so the server chain has to lead to that
            // certificate.
            !ca.isNullOrBlank() -> VpnSession.trustManagerFor(KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                load(null, null)
                setCertificateEntry("runtime-ca", CertificateFactory.getInstance("X.509").generateCertificate(ca.byteInputStream()))
            })
            else -> return builder.build()
        }
        val tls = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }
        builder.sslSocketFactory(tls.socketFactory, trust)
        // A pinned certificate is the whole check: it names no host.
        if (!pin.isNullOrBlank()) builder.hostnameVerifier(TrustAllHostnames())
        return builder.build()
    }

    private fun runtimeRequest(target: RuntimeTarget, request: TunnelRequest) = Request.Builder()
        .url((if (target.secure) "wss" else "ws") + "://" + target.host + ":" + target.port + "/" + target.path.trimStart('/'))
        .header("Authorization", "Bearer " + request.token)
        .header("X-HT-Mobile-VPN-Session", request.sessionId)
        .build()

    companion object {
        const val ACTION_START = "net.dalledor.o20010_06.START"
        const val ACTION_STOP = "net.dalledor.o20010_06.STOP"
        const val ACTION_CONTROL = "net.dalledor.o20010_06.CONTROL"
        const val ERR_FOREGROUND = "ERR_ANDROID_VPN_FOREGROUND_START"
        const val ERR_CONFIG = "ERR_ANDROID_VPN_CONFIG"
        const val ERR_ESTABLISH = "ERR_ANDROID_VPN_ESTABLISH"
        const val ERR_NO_EDGE = "ERR_ANDROID_VPN_NO_EDGE"
        const val ERR_RUNTIME = "ERR_ANDROID_VPN_RUNTIME"
        const val ERR_PORTAL = "ERR_ANDROID_VPN_PORTAL"
        // Rule numbers passed to VpnConfigException, telling which part of the config was refused.
        private const val CONFIG_OVERLAY = 1
        private const val CONFIG_MTU = 2
        private const val CONFIG_SUPERNODES = 3
        private const val CONFIG_ROUTE = 4
        private const val NOTIFICATION_ID = 1
        private const val CHANNEL_ID = "vpn"
        private const val CONFIG_ATTEMPTS = 5
        private const val CONFIG_RETRY_MS = 1_000L
        private const val EDGE_POLLS = 100
        private const val EDGE_POLL_MS = 50L
        private const val RUNTIME_TIMEOUT_MS = 10_000L
        private const val RECONNECT_DELAY_MS = 500L

        // Passes advance as false, so the reconnect starts again at endpoint 0 rather than after
        // the current edge.
        @JvmStatic
        fun scheduleReconnect(service: HtVpnService, reason: String) = service.launchReconnect(reason, false)

        // A null request throws VpnArgumentException before any state is published.
        @JvmStatic
        suspend fun runStartFlow(service: HtVpnService, request: TunnelRequest?) =
            service.runStartFlow(request ?: throw VpnArgumentException())

        /** Checks the overlay, MTU, supernodes and routes; the overlay's own network is the first route. */
        @JvmStatic
        fun checkConfig(config: TunnelConfig): TunnelParams {
            val overlay = config.overlay
            val prefix = overlay.prefixLength
            val address = ipv4(overlay.address, CONFIG_OVERLAY)
            // Only checked here; the server address goes into TunnelParams as its original text.
            ipv4(overlay.serverAddress, CONFIG_OVERLAY)
            if (prefix !in 1..32) throw VpnConfigException("Invalid overlay prefix length $prefix", CONFIG_OVERLAY)
            if (overlay.mtu !in 576..65535) throw VpnConfigException("Invalid MTU ${overlay.mtu}", CONFIG_MTU)
            if (config.n3n.supernodes.isEmpty()) throw VpnConfigException("No supernode", CONFIG_SUPERNODES)
            // Bytes are taken by shifting 24, 16, 8 and 0 bits; toByte keeps the low 8 bits of
            // each.
            val bytes = ByteArray(4) { (address shr (24 - 8 * it)).toByte() }
            val own = Ipv4Prefix(InetAddress.getByAddress(bytes) as Inet4Address, prefix, address and mask(prefix))
            val routes = listOf(PlannedRoute(dotted(own.network), prefix)) + (config.routes as List<*>).map { route(it as VpnRoute) }
            // distinct drops routes equal by PlannedRoute's equals, such as a config route that
            // repeats the overlay network.
            return TunnelParams(own, overlay.serverAddress, overlay.mtu, routes.distinct())
        }

        /** Every supernode with the first transport before any falls back to the next, starting after index [after]. */
        @JvmStatic
        fun edgeOrder(config: TunnelConfig, after: Int): List<EdgeEndpoint> {
            val n3n = config.n3n
            // Ordered by transport first: supernodes A and B with transports udp and tcp give 0
            // A/udp, 1 B/udp, 2 A/tcp, 3 B/tcp.
            val all = n3n.transportOrder.flatMap { mode -> n3n.supernodes.map { TransportAttempt(it as String, mode as String) } }
                .mapIndexed(::EdgeEndpoint)
            // An after of -1 gives 0 and keeps the order unchanged; an after at or past the end is
            // clamped to size, and the rotation again gives the original order.
            val from = (after + 1).coerceIn(0, all.size)
            return all.drop(from) + all.take(from)
        }

        private fun route(route: VpnRoute): PlannedRoute {
            val mask = ipv4(route.mask, CONFIG_ROUTE)
            val prefix = java.lang.Long.bitCount(mask)
            if (mask != mask(prefix)) throw VpnConfigException("Non-contiguous route mask ${route.mask}", CONFIG_ROUTE)
            return PlannedRoute(dotted(ipv4(route.address, CONFIG_ROUTE) and mask), prefix)
        }

        /** A dotted-quad IPv4 address as an unsigned 32-bit value; anything else is refused. */
        private fun ipv4(text: String, rule: Int): Long {
            val parts = text.split('.')
            // Leading zeros are accepted, so "010" reads as 10; signs, spaces and parts longer
            // than three characters are refused.
            if (parts.size != 4 || parts.any { it.isEmpty() || it.length > 3 || !it.all(Char::isDigit) || it.toInt() > 255 }) {
                throw VpnConfigException("Invalid IPv4 address $text", rule)
            }
            return parts.fold(0L) { value, part -> value shl 8 or part.toLong() }
        }

        // Prefix 24 gives 0xFFFFFF00 and 32 gives 0xFFFFFFFF; for prefix 0 the shift by 32 leaves
        // only high bits, which the final AND clears to 0.
        private fun mask(prefix: Int) = (0xFFFFFFFFL shl (32 - prefix)) and 0xFFFFFFFFL

        // Reads the octets from the highest down, so 167838208 becomes 10.1.2.0.
        private fun dotted(value: Long) = (24 downTo 0 step 8).joinToString(".") { (value shr it and 255).toString() }
    }
}

/** A start step that failed with its own error code. */
private class StartFailure(val code: String, message: String) : Exception(message)
