package app.vpn

/** One transport attempt with its place in the supernode x transport order of the config. */
class EdgeEndpoint(@JvmField val index: Int, @JvmField val attempt: TransportAttempt)
