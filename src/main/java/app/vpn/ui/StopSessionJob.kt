package app.vpn.ui

import net.dalledor.o20010_06.R
import vpn.SessionState
import vpn.TunnelRequest

internal class StopSessionJob(
  private val viewModel: VpnViewModel,
  private val session: TunnelRequest
) {
  suspend operator fun invoke() {
    // Server calls may fail, but the local session is always cleared and the stopped screen is
    // shown.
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
