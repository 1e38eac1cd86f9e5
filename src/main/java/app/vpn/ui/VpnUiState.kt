package app.vpn.ui

/** The screen the VPN activity shows; Kotlin code names it UiState. */
typealias UiState = VpnUiState

/**
 * The whole screen state. [notice] is a short text laid over the current screen (a handoff while
 * busy, a portal that could not be opened).
 */
data class VpnUiState(
  @JvmField val screen: String = "idle",
  @JvmField val title: String = "",
  @JvmField val message: String = "",
  @JvmField val deviceName: String? = null,
  @JvmField val error: String? = null,
  @JvmField val inProgress: Boolean = false,
  @JvmField val showDisclosure: Boolean = false,
  @JvmField val requestPermission: Boolean = false,
  @JvmField val notice: String? = null
) {

  /**
   * The Java callers' form: bits 0-4 of [mask] take the default of the matching argument; the
   * flags whose bit (5-7) is clear are set, and the notice (bit 8) is always left empty.
   */
  constructor(screen: String?, title: String?, message: String?, deviceName: String?, error: String?, mask: Int) : this(
    if (mask and 1 != 0) "idle" else screen!!,
    if (mask and 2 != 0) "" else title!!,
    if (mask and 4 != 0) "" else message!!,
    if (mask and 8 != 0) null else deviceName,
    if (mask and 16 != 0) null else error,
    mask and 32 == 0,
    mask and 64 == 0,
    mask and 128 == 0,
    null
  )

  /**
   * In copy, a mask with bit 8 keeps the old notice and ignores the argument; without bit 8 the
   * given notice is set, null included.
   */
  companion object {
    /** [state] with another notice; the callers set bits 0-7 of [mask], which keep every other field. */
    @JvmStatic
    fun copy(state: VpnUiState, notice: String?, mask: Int): VpnUiState = VpnUiState(
      state.screen, state.title, state.message, state.deviceName, state.error,
      state.inProgress, state.showDisclosure, state.requestPermission,
      if (mask and 256 != 0) state.notice else notice
    )
  }
}
