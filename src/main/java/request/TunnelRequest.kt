package request

/** ConnectJob's name for the session credentials. */
typealias TunnelRequest = vpn.TunnelRequest
