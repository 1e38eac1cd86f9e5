/*
 * Holds the suspended state of HtVpnService.resolveNetwork: the service, TunnelParams,
 * TunnelConfig, EdgeEndpoint and a saved object and long are kept between suspension points, with
 * label recording where to resume.
 */
package app.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.dalledor.o20010_06.vpn.HtVpnService;
import vpn.TunnelConfig;
import tunnel.TunnelParams;

public final class ResolveNetworkContinuation extends ContinuationImpl {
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

    public ResolveNetworkContinuation(HtVpnService service, Continuation continuation) {
        super(continuation);
        this.owner = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Re-enters resolveNetwork with null for each argument after setting the sign bit of
        // label, so execution continues from the saved fields.
        this.label |= Integer.MIN_VALUE;
        return owner.resolveNetwork(null, null, null, this);
    }
}
