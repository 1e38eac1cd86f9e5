/*
 * Waits up to about five seconds for the OS VPN permission; if it appears, the view model starts
 * the session, and otherwise the stored session is cleared, the screen shows a failure and the
 * error is reported.
 */
package app.vpn.ui

import android.net.VpnService
import kotlinx.coroutines.delay
import net.dalledor.o20010_06.MainActivity
import net.dalledor.o20010_06.R

internal class AwaitVpnPermissionJob(private val activity: MainActivity) {

  suspend operator fun invoke() {
    // 25 checks, 200 ms apart, give roughly a five-second window.
    val maxAttempts = 25
    var attempts = 0

    // Poll the VPN permission for a short while before treating it as not applied.
    while (attempts < maxAttempts) {
      if (VpnService.prepare(activity) == null) {
        activity.viewModel.onPermissionResult(granted = true)
        return
      }
      delay(200)
      attempts += 1
    }

    val vm = activity.viewModel
    vm.uiState.value = vm.uiState.value.copy(requestPermission = false)
    // With no session there is nothing to fail or report, so only the permission request flag is
    // cleared.
    val session = vm.session ?: return
    val detail = vm.getString(R.string.vpn_permission_not_applied)
    vm.storage.clearSession()
    vm.session = null
    vm.uiState.value = vm.failedState(detail, session.deviceName)
    vm.reportError(session, "ERR_ANDROID_VPN_PERMISSION_NOT_APPLIED", detail)
  }
}
