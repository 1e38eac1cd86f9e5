/*
 * Suspension frame for HtVpnService.waitForConfig. It keeps the locals that must survive a
 * suspension (service, request, attempt, started) together with the resumed result and the state
 * label.
 */
package app.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.dalledor.o20010_06.vpn.HtVpnService;

import vpn.TunnelRequest;

public final class ServiceStartContinuation extends ContinuationImpl {
    public HtVpnService service;
    public TunnelRequest request;
    public int attempt;
    public int started;
    public Object result;
    public int label;
    public final HtVpnService owner;

    public ServiceStartContinuation(HtVpnService service, Continuation completion) {
        super(completion);
        this.owner = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // By Kotlin's suspend-function convention, the sign bit of label marks a resumed frame.
        // The call passes null and this frame, re-entering waitForConfig with its saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.waitForConfig(null, this);
    }
}
