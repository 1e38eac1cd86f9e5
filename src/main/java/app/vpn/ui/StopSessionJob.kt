/*
 * Ends a VPN session by reporting it stopped and ending it with the backend, then clearing the
 * stored and in-memory session and showing the stopped state.
 */
package app.vpn.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.dalledor.o20010_06.R
import vpn.SessionState
import vpn.TunnelRequest

internal class StopSessionJob(
  private val viewModel: VpnViewModel,
  private val session: TunnelRequest
) : suspend (CoroutineScope) -> Unit {

  /** The form the Java caller launches: the trailing continuation is the one a suspend lambda is created with. */
  constructor(viewModel: VpnViewModel, session: TunnelRequest, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    this(viewModel, session)

  override suspend fun invoke(scope: CoroutineScope) = invoke()

  suspend operator fun invoke() {
    // Each backend call is wrapped separately, so a failed status report does not skip endSession,
    // and neither failure blocks the local cleanup.
    runCatching {
      viewModel.repository.reportStatus(session, SessionState.STOPPED)
    }
    runCatching {
      viewModel.repository.endSession(session)
    }
    viewModel.storage.clearSession()
    viewModel.session = null
    viewModel.uiState.value = UiState(
      "stopped",
      viewModel.getString(R.string.vpn_status_stopped),
      viewModel.getString(R.string.vpn_stopped)
    )
  }
}
