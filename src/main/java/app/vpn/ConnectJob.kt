/*
 * Runs the service's start flow for the given request while holding its tunnel mutex, so it never
 * overlaps other holders of that lock.
 */
package app.vpn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import net.dalledor.o20010_06.vpn.HtVpnService
import request.TunnelRequest

internal suspend fun CoroutineScope.ConnectJob(service: HtVpnService, profile: TunnelRequest) {
    service.tunnelMutex.withLock {
        service.runStartFlow(profile)
    }
}
