package route

import android.net.Uri

/** The one trusted-portal check: what the share WebView may load, answer and grant. */
object TunnelRoute {
    private const val PORTAL_HOST = "portal.example"

    /** True for https://portal.example (default port, no user info) and any path under it. */
    @JvmStatic
    fun isTrusted(uri: Uri): Boolean =
        uri.scheme == "https" && uri.host.equals(PORTAL_HOST, ignoreCase = true) &&
            (uri.port == -1 || uri.port == 443) && uri.userInfo == null

    /** The page the share items are announced to: the same trusted portal. */
    @JvmStatic
    fun isPortal(uri: Uri): Boolean = isTrusted(uri)
}
