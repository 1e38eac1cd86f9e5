/*
 * Holds the VPN screen's state: the API client, session storage, service bridge and a state flow
 * the UI observes. On creation it loads any saved session, mirrors the bridge's connection states
 * into UI states and status reports, and either resumes the tunnel or shows the disclosure step,
 * depending on whether the OS VPN permission is still held. The registration, permission and stop
 * jobs read and write its session, storage and uiState directly, so ending a session means
 * clearing storage and also setting session to null.
 */
package app.vpn.ui

import android.app.Application
import android.content.Intent
import android.net.VpnService
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import api.request.MobileVpnClient
import app.vpn.VpnServiceBridge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.dalledor.o20010_06.R
import net.dalledor.o20010_06.vpn.HtVpnService
import storage.SessionStorage
import ui.resolvePortalUrl
import vpn.SessionState
import vpn.TunnelRequest

class VpnViewModel(application: Application) : AndroidViewModel(application) {

  internal val repository = MobileVpnClient(getString(R.string.api_base_url))
  internal val storage = SessionStorage(application)
  @JvmField val vpnConnection = VpnServiceBridge(application)

  /**
   * Writable so the jobs and Java callers can replace the state; observers should use the
   * read-only uiStateFlow.
   */
  @JvmField val uiState = MutableStateFlow(
    UiState(
      title = getString(R.string.app_name),
      message = getString(R.string.app_description)
    )
  )
  val uiStateFlow: StateFlow<UiState> = uiState.asStateFlow()

  /**
   * Loaded during construction, so the init block below already sees a restored session.
   */
  @JvmField var session: TunnelRequest? = storage.loadSession()
  @JvmField var pendingRedeemCode: String? = null
  @JvmField var pendingRedeemExtra: String? = null
  /**
   * Uses the fixed portal address when there is no session or resolvePortalUrl yields null.
   */
  @JvmField var portalUrl = resolvePortalUrl(session?.portalReturnUrl)
    ?: "https://portal.vpn-service.example/mobile-vpn?platform=android"

  init {
    viewModelScope.launch {
      vpnConnection.readOnlyState.collect { state ->
        val current = session
        // With no session, every connection state resets the screen to the app's intro text, so
        // bridge events after a stop or failure show no device.
        if (current == null) {
          uiState.value = UiState(
            title = getString(R.string.app_name),
            message = getString(R.string.app_description)
          )
          return@collect
        }
        when (state) {
          ConnectionState.Connecting -> uiState.value = UiState(
            "reconnecting",
            getString(R.string.vpn_status_reconnecting),
            getString(R.string.vpn_connecting),
            current.deviceName
          )
          // Only Connected, Disconnected and Failed report status to the backend; report errors
          // are swallowed so the UI still updates.
          ConnectionState.Connected -> {
            runCatching { repository.reportStatus(current, SessionState.CONNECTED) }
            uiState.value = UiState(
              "connected",
              getString(R.string.vpn_status_connected),
              getString(R.string.vpn_connected),
              current.deviceName
            )
          }
          is ConnectionState.Reconnecting -> uiState.value = UiState(
            "reconnecting",
            getString(R.string.vpn_status_reconnecting),
            getString(R.string.vpn_connecting),
            current.deviceName
          )
          ConnectionState.Disconnected -> {
            runCatching { repository.reportStatus(current, SessionState.STOPPED) }
            uiState.value = UiState(
              "stopped",
              getString(R.string.vpn_status_stopped),
              getString(R.string.vpn_stopped),
              current.deviceName
            )
          }
          is ConnectionState.Failed -> {
            // The bridge's message serves as both the screen text and the error field, and its
            // code goes only to the status report.
            val message = state.message
            val errorCode = state.code
            runCatching { repository.reportStatus(current, SessionState.FAILED, errorCode = errorCode, errorMessage = message) }
            uiState.value = UiState(
              "failed",
              getString(R.string.vpn_status_failed),
              message,
              current.deviceName,
              error = message
            )
          }
        }
      }
    }
    // Resume connecting when a saved session exists and the OS VPN permission still holds.
    val existing = session
    if (existing != null) {
      // prepare returning null means the permission is already held; otherwise the disclosure
      // screen comes before asking again.
      if (VpnService.prepare(application) == null) {
        uiState.value = UiState(
          "reconnecting",
          getString(R.string.vpn_status_reconnecting),
          getString(R.string.vpn_connecting),
          existing.deviceName,
          inProgress = true
        )
        startVpnService(existing)
      } else {
        uiState.value = UiState(
          "awaiting-disclosure",
          getString(R.string.vpn_status_awaiting),
          getString(R.string.awaiting_vpn_disclosure),
          existing.deviceName,
          showDisclosure = true
        )
      }
    }
  }

  override fun onCleared() {
    // Unregisters the callback and unbinds only when bound, ignoring failures, then resets the
    // bridge's bound flag and control reference.
    runCatching { vpnConnection.control?.unregisterCallback(vpnConnection.callback) }
    if (vpnConnection.bound) {
      runCatching { vpnConnection.context.unbindService(vpnConnection.connection) }
    }
    vpnConnection.bound = false
    vpnConnection.control = null
  }

  fun getString(resId: Int, vararg args: Any?): String =
    getApplication<Application>().getString(resId, *args)

  fun failedState(message: String, deviceName: String?): UiState {
    return UiState(
      "failed",
      getString(R.string.vpn_status_failed),
      message,
      deviceName,
      error = message
    )
  }

  /** Starts the service only when the OS VPN permission is granted, or finalises a denial. */
  fun onPermissionResult(granted: Boolean) {
    // The request flag is cleared first, so the prompt is not raised again even when there is no
    // session to act on.
    uiState.value = uiState.value.copy(requestPermission = false)
    val current = session ?: return
    if (granted) {
      uiState.value = UiState(
        "waiting-runtime",
        getString(R.string.vpn_status_starting),
        getString(R.string.vpn_waiting_runtime),
        current.deviceName,
        inProgress = true
      )
      startVpnService(current)
      return
    }
    // A denial ends the session with the backend in a coroutine, then clears it locally and shows
    // the denied message with no device name.
    viewModelScope.launch {
      runCatching {
        repository.reportStatus(current, SessionState.STOPPED)
      }
      runCatching {
        repository.endSession(current)
      }
      storage.clearSession()
      session = null
      uiState.value = failedState(getString(R.string.vpn_permission_denied), "")
    }
  }

  internal fun reportError(request: TunnelRequest, errorCode: String, detail: String) {
    viewModelScope.launch {
      runCatching {
        // The detail is cut to its first 400 characters; because of the launch, callers continue
        // without waiting for the report.
        repository.reportStatus(request, SessionState.FAILED, errorCode = errorCode, errorMessage = detail.take(400))
      }
    }
  }

  fun showAwaitingPermission(request: TunnelRequest) {
    // Sets requestPermission, which AwaitVpnPermissionJob and onPermissionResult reset to false.
    uiState.value = UiState(
      "awaiting-permission",
      getString(R.string.vpn_status_permission),
      getString(R.string.vpn_permission_prompt, request.deviceName),
      request.deviceName,
      requestPermission = true
    )
  }

  private fun startVpnService(request: TunnelRequest) {
    // Binds the bridge first, then starts the foreground service with the START action; only a
    // failure to start is handled here.
    vpnConnection.bindIfNeeded()
    val context = vpnConnection.context
    runCatching {
      context.startForegroundService(
        Intent(context, HtVpnService::class.java).setAction("net.dalledor.o20010_06.START")
      )
    }.exceptionOrNull()?.let { error ->
      val reason = error.localizedMessage?.takeUnless { it.isBlank() } ?: error.javaClass.simpleName
      val detail = getString(R.string.vpn_service_start_failed, reason)
      Log.e("MainViewModel", "Unable to start Android VPN service", error)
      // After a start failure the session is dropped, the failure is shown with the device name,
      // and it is reported under its own error code.
      storage.clearSession()
      session = null
      uiState.value = failedState(detail, request.deviceName)
      reportError(request, "ERR_ANDROID_VPN_SERVICE_START", detail)
    }
  }
}
