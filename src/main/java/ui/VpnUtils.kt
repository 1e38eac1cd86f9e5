package ui

/** The activity's name for [resolvePortalUrl]. */
object VpnUtils {
  @JvmStatic
  fun normalizeUrl(url: String?): String? = resolvePortalUrl(url)
}
