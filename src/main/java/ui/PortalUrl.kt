package ui

import android.net.Uri

/**
 * The portal address to use for [url], or null when it is missing or not an https address with a
 * host; every caller supplies its own default. Applying it twice gives the same result.
 */
fun resolvePortalUrl(url: String?): String? {
  val candidate = url?.trim()?.takeIf { it.isNotEmpty() } ?: return null
  val uri = Uri.parse(candidate)
  if (!"https".equals(uri.scheme, ignoreCase = true) || uri.host.isNullOrEmpty()) return null
  return candidate
}
