/*
 * Shuts the VPN down in order: it cancels and awaits the reconnect and connect jobs, tears down
 * the service, ends and clears the saved session, publishes a stopped state, then stops the
 * service.
 */
package app.vpn

import android.app.Service
import kotlinx.coroutines.CoroutineScope
import net.dalledor.o20010_06.R
import net.dalledor.o20010_06.vpn.HtVpnService

internal suspend fun CoroutineScope.StopVpnJob(service: HtVpnService) {
    val store = service.store
    // Loaded before clearSession so the device name and the engine's session end can still use it.
    val currentProfile = store.loadSession()
    service.reconnectJob?.cancel()
    // Joining after each cancel waits for the job to finish before teardown runs.
    service.reconnectJob?.join()
    service.connectJob?.cancel()
    service.connectJob?.join()
    service.teardown()
    // Failures from endSession are swallowed so the session is still cleared.
    runCatching { currentProfile?.let { service.engine.endSession(it) } }
    store.clearSession()
    VpnStateHolder.updateState(
        VpnUiState(
            "stopped",
            currentProfile?.deviceName.orEmpty(),
            service.getString(R.string.tunnel_stopped), null, null, false, null,
        )
    )
    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
    service.stopSelf()
}
