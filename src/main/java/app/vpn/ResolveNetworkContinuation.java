package app.vpn;

import net.dalledor.o20010_06.vpn.HtVpnService;
import vpn.TunnelConfig;
import tunnel.TunnelParams;

/**
 * Resume state for the suspending resolveNetwork; the fields hold params, config and endpoint
 * across suspensions, and label picks the resume point.
 */
public final class ResolveNetworkContinuation extends U1.c_2 {
    // Locals kept across suspension points of resolveNetwork
    public HtVpnService service;
    public TunnelParams params;
    public TunnelConfig config;
    public EdgeEndpoint endpoint;
    public Object savedObject;
    public long savedLong;
    public Object result;
    public int label;
    public final HtVpnService owner;

    public ResolveNetworkContinuation(HtVpnService service, U1.c_2 continuation) {
        super(continuation);
        this.owner = service;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        int marker = HtVpnService.STABLE;
        // Arguments are null because resolveNetwork takes them from this continuation on
        // resumption.
        return owner.resolveNetwork(null, null, null, this);
    }
}
