package api.request

import org.json.JSONObject
import vpn.MobileSession
import vpn.N3nSettings
import vpn.OverlaySettings
import vpn.RedeemResult
import vpn.RuntimeTarget
import vpn.RuntimeTls
import vpn.TunnelConfig
import vpn.TunnelRequest
import vpn.VpnRoute

// The named-argument forms ApiService calls. Kotlin refuses named arguments on constructors of Java
// classes, so each form takes the names the calls use and hands its arguments on in the Java order.

internal fun RequestExecutor(
    client: ApiService,
    path: String,
    session: TunnelRequest?,
    body: JSONObject?,
    method: String,
    allowEmptyResponse: Boolean
) = RequestExecutor(client, path, session, body, method, allowEmptyResponse, null)

/** Runs the request on the calling thread (the executor's body never suspends) and gives the parsed body. */
internal operator fun RequestExecutor.invoke() = l(Unit) as JSONObject

internal fun N3nSettings(
    supernodeUrls: List<String>,
    community: String,
    key: String,
    preferredTransport: String,
    fallbackTransport: String,
    transportOrder: List<String>
) = N3nSettings(ArrayList(supernodeUrls), community, key, preferredTransport, fallbackTransport, transportOrder)

internal fun OverlaySettings(address: String, serverAddress: String, prefixLength: Int, mtu: Int) =
    OverlaySettings(prefixLength, mtu, address, serverAddress)

internal fun VpnRoute(ip: String, mask: String, source: String, interfaceName: String?) =
    VpnRoute(ip, mask, source, interfaceName)

internal fun RuntimeTarget(host: String, port: Int, secure: Boolean, path: String, tls: RuntimeTls) =
    RuntimeTarget(host, port, secure, path, tls)

internal fun RuntimeTls(caCertificatePem: String?, certificateSha256: String?) =
    RuntimeTls(caCertificatePem, certificateSha256)

internal fun TunnelConfig(
    configVersion: Int,
    sessionId: String,
    connectionId: Long,
    edgeSessionId: String?,
    edgeGeneration: Long,
    n3n: N3nSettings,
    overlay: OverlaySettings,
    routes: List<VpnRoute>,
    runtime: RuntimeTarget
) = TunnelConfig(configVersion, sessionId, connectionId, edgeSessionId, edgeGeneration, n3n, overlay, routes, runtime)

internal fun RedeemResult(session: MobileSession, tunnel: TunnelRequest) = RedeemResult(session, tunnel)

internal fun TunnelRequest(
    sessionId: String,
    token: String,
    websocketUrl: String,
    displayName: String,
    portalReturnUrl: String?,
    source: String
) = TunnelRequest(sessionId, token, websocketUrl, displayName, portalReturnUrl, source)
