package tunnel

import app.vpn.Ipv4Prefix
import app.vpn.PlannedRoute

/** The tunnel as the checked config gives it: overlay address and prefix, overlay peer, MTU and routes. */
class TunnelParams(
    @JvmField val address: Ipv4Prefix,
    @JvmField val serverAddress: String,
    @JvmField val mtu: Int,
    @JvmField val routes: List<PlannedRoute>,
)
