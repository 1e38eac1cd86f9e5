/*
 * Talks to a mobile VPN backend over HTTP with JSON bodies: it redeems a handoff ticket into a
 * session and tunnel request, fetches and checks the tunnel configuration, then starts the
 * session, reports its status and ends it. Every public call goes through sendRequest, which moves
 * to the IO dispatcher, passes the path, method, body, session and empty-response flag to
 * RequestExecutor, and takes its result as a JSONObject. The TunnelRequest built by redeemHandoff
 * supplies the sessionId in every later path and is passed along with each session call. Responses
 * are read with org.json getters, so a missing required field throws JSONException, and the
 * require checks throw IllegalArgumentException.
 */
package api.request

import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import util.optStringOrNull
import util.toStringList
import vpn.MobileSession
import vpn.N3nSettings
import vpn.OverlaySettings
import vpn.RedeemResult
import vpn.RuntimeTarget
import vpn.RuntimeTls
import vpn.SessionState
import vpn.TunnelConfig
import vpn.TunnelRequest
import vpn.VpnRoute
import parsing.MobileSessionJson

/** The name the Kotlin callers use; the Java callers (RequestExecutor, the continuation frames) use ApiService. */
typealias MobileVpnClient = ApiService

class ApiService(@JvmField val baseUrl: String) {

    /**
     * Connecting may take up to 12 s and each read up to 20 s, but the whole call is cut off at 30
     * s.
     */
    val httpClient = OkHttpClient.Builder()
        .connectTimeout(12, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .callTimeout(30, TimeUnit.SECONDS)
        .build()

    val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    private suspend fun sendRequest(
        path: String,
        method: String,
        body: JSONObject? = null,
        session: TunnelRequest? = null,
        allowEmptyResponse: Boolean = false
    ): JSONObject = withContext(Dispatchers.IO) {
        // The arguments go to RequestExecutor in a different order from sendRequest's parameters
        // (session before body, method after body), so keep them aligned when changing either
        // signature.
        RequestExecutor(
            this@ApiService,
            path,
            session,
            body,
            method,
            allowEmptyResponse,
            null
        ).invokeSuspend(Unit) as JSONObject
    }

    suspend fun fetchConfig(session: TunnelRequest): TunnelConfig {
        val json = sendRequest("sessions/${session.sessionId}/config", "GET", session = session, allowEmptyResponse = false)
        val configVersion = json.getInt("configVersion")
        // Only configuration versions 1 and 2 are accepted; any other value fails before the rest
        // is parsed.
        require(configVersion == 1 || configVersion == 2) { "Unsupported mobile VPN configuration" }

        val n3nJson = json.getJSONObject("n3n")
        // The transport version must match this exact string, or the configuration is rejected.
        require(n3nJson.getString("version") == "n3n-v3") { "Unsupported mobile VPN transport" }

        val overlayJson = json.getJSONObject("overlay")
        val runtimeJson = json.getJSONObject("runtime")
        // If there is no tls object, an empty one is used, so both TLS lookups below find nothing.
        val tlsJson = runtimeJson.optJSONObject("tls") ?: JSONObject()

        val sessionId = json.getString("sessionId")
        val connectionId = json.getLong("connectionId")
        val edgeSessionId = json.optStringOrNull("edgeSessionId")
        // When edgeGeneration is missing, it defaults to 1.
        val edgeGeneration = json.optLong("edgeGeneration", 1L)

        // transportOrder keeps only the four known names and drops repeats after their first use,
        // so ["tcp-relay","foo","tcp-relay"] becomes ["tcp-relay"]. A missing array, or one with
        // no known names, becomes ["udp-adaptive"].
        val n3n = N3nSettings(
            ArrayList(n3nJson.getJSONArray("supernodeUrls").toStringList()),
            n3nJson.getString("community"),
            n3nJson.getString("key"),
            n3nJson.optString("preferredTransport", "udp-p2p"),
            n3nJson.optString("fallbackTransport", "tcp-relay"),
            n3nJson.optJSONArray("transportOrder")
                ?.toStringList()
                ?.filter { it in listOf("udp-adaptive", "udp-p2p", "udp-relay", "tcp-relay") }
                ?.distinct()
                ?.ifEmpty { listOf("udp-adaptive") }
                ?: listOf("udp-adaptive")
        )
        // Only mtu is optional and defaults to 1290; the prefix length and both addresses are
        // required.
        val overlay = OverlaySettings(
            overlayJson.getInt("prefixLength"),
            overlayJson.optInt("mtu", 1290),
            overlayJson.getString("address"),
            overlayJson.getString("serverAddress")
        )
        // A missing routes array gives an empty list. A route without a source gets "" from
        // optString, while interfaceName may be null.
        val routes = json.optJSONArray("routes")?.let { array ->
            List(array.length()) { index ->
                val route = array.getJSONObject(index)
                VpnRoute(
                    route.getString("ip"),
                    route.getString("mask"),
                    route.optString("source"),
                    route.optStringOrNull("interfaceName")
                )
            }
        } ?: emptyList()
        // secure is true unless the server sends it as false.
        val runtime = RuntimeTarget(
            runtimeJson.getString("host"),
            runtimeJson.getInt("port"),
            runtimeJson.optBoolean("secure", true),
            runtimeJson.getString("path"),
            RuntimeTls(
                tlsJson.optStringOrNull("caCertificatePem"),
                tlsJson.optStringOrNull("certificateSha256")
            )
        )
        // The session check runs only after the whole payload has parsed, so a malformed config
        // fails first. A config for a different session is rejected even if it parses.
        require(sessionId == session.sessionId) { "Mobile VPN configuration session mismatch" }
        return TunnelConfig(
            configVersion,
            sessionId,
            connectionId,
            edgeSessionId,
            edgeGeneration,
            n3n,
            overlay,
            routes,
            runtime
        )
    }

    /**
     * No TunnelRequest goes to sendRequest here, because the session is only created by this call.
     */
    suspend fun redeemHandoff(
        ticket: String,
        appVersion: String,
        installationId: String,
        fallbackPortalUrl: String?
    ): RedeemResult {
        val request = JSONObject()
            .put("ticket", ticket)
            .put("platform", "android")
            .put("appVersion", appVersion)
            .put("installationId", installationId)
        val json = sendRequest("handoffs/redeem", "POST", request, allowEmptyResponse = false)
        val session = MobileSessionJson.parse(json.getJSONObject("session"))
        val token = json.getString("sessionToken")
        val websocketUrl = json.getString("websocketUrl")
        // The display name falls back in order: the session's non-blank name, then the device
        // name, then Build.MODEL.
        val displayName = session.displayName.ifBlank { session.device?.name ?: Build.MODEL }
        // A blank or missing portalReturnUrl falls back to the caller's URL, and then to a fixed
        // default.
        val portalReturnUrl = json.optString("portalReturnUrl").takeIf(String::isNotBlank)
            ?: fallbackPortalUrl
            ?: "https://portal.vendor.example/"

        return RedeemResult(
            session,
            TunnelRequest(
                session.id,
                token,
                websocketUrl,
                displayName,
                portalReturnUrl,
                session.source
            )
        )
    }

    suspend fun startSession(session: TunnelRequest): MobileSession {
        // An empty JSON object is sent as the body, and the response must still contain a session.
        val json = sendRequest("sessions/${session.sessionId}/start", "POST", JSONObject(), session)
        return MobileSessionJson.parse(json.getJSONObject("session"))
    }

    suspend fun endSession(session: TunnelRequest) {
        // An empty response is allowed here, and any result is discarded.
        sendRequest("sessions/${session.sessionId}", "DELETE", session = session, allowEmptyResponse = true)
    }

    suspend fun reportStatus(
        session: TunnelRequest,
        status: SessionState,
        n3nTransport: String? = null,
        n3nQuality: String? = null,
        n3nLatencyMs: Long? = null,
        errorCode: String? = null,
        errorMessage: String? = null
    ): MobileSession {
        // Null arguments are written as JSONObject.NULL, so each key is sent with an explicit null
        // instead of being left out.
        val body = JSONObject()
            .put("status", status.value)
            .put("transport", n3nTransport ?: JSONObject.NULL)
            .put("quality", n3nQuality ?: JSONObject.NULL)
            .put("latencyMs", n3nLatencyMs ?: JSONObject.NULL)
            .put("errorCode", errorCode ?: JSONObject.NULL)
            .put("errorMessage", errorMessage ?: JSONObject.NULL)
        val json = sendRequest("sessions/${session.sessionId}/status", "PUT", body, session, allowEmptyResponse = false)
        return MobileSessionJson.parse(json.getJSONObject("session"))
    }
}
