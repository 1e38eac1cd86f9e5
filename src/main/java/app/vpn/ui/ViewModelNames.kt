package app.vpn.ui

import android.content.Context
import app.vpn.IHtVpnControl
import app.vpn.VpnServiceBridge
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import ui.resolvePortalUrl
import app.vpn.VpnUiState as ServiceState

// The view model's names for the URL helper and for the members of the service bridge.

internal fun portalUrlFor(url: String?): String? = resolvePortalUrl(url)

/** The service state as the view model follows it; the bridge's first "idle" state gives nothing. */
internal val VpnServiceBridge.readOnlyState: Flow<ConnectionState>
  get() = (state as Flow<*>).mapNotNull { (it as? ServiceState)?.toConnectionState() }

internal var VpnServiceBridge.service: IHtVpnControl?
  get() = control
  set(value) {
    control = value
  }

internal val VpnServiceBridge.applicationContext: Context
  get() = context

internal fun VpnServiceBridge.bind() = bindIfNeeded()
