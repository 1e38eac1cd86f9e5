package app.vpn.ui

import app.vpn.VpnServiceBridge
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import app.vpn.VpnUiState as ServiceState

/** The tunnel's state as the view model follows it. */
sealed interface ConnectionState {
  /**
   * "starting" and "connecting" both map here, so the view model cannot tell them apart.
   */
  object Connecting : ConnectionState
  object Connected : ConnectionState
  /**
   * reason is the service state's detail, kept as null when there is none.
   */
  class Reconnecting(val reason: String?) : ConnectionState
  object Disconnected : ConnectionState
  /**
   * code is the service state's errorCode and may be null.
   */
  class Failed(val message: String, val code: String?) : ConnectionState
}

/** The service's published status word as a [ConnectionState]; "idle" (nothing started yet) gives none. */
internal fun ServiceState.toConnectionState(): ConnectionState? = when (status) {
  "starting", "connecting" -> ConnectionState.Connecting
  "connected" -> ConnectionState.Connected
  "reconnecting" -> ConnectionState.Reconnecting(detail)
  "stopped" -> ConnectionState.Disconnected
  "failed" -> ConnectionState.Failed(detail, errorCode)
  else -> null
}

/** The service state as the view model follows it; the bridge's first "idle" state gives nothing. */
internal val VpnServiceBridge.readOnlyState: Flow<ConnectionState>
  get() = (state as Flow<*>).mapNotNull { (it as? ServiceState)?.toConnectionState() }
