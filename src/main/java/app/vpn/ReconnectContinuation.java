/*
 * Holds the suspended state of HtVpnService.reconnect: service and text survive between suspension
 * points and label records the resume step.
 */
package app.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.dalledor.o20010_06.vpn.HtVpnService;

public final class ReconnectContinuation extends ContinuationImpl {
    // Locals kept across suspension points of reconnect
    public HtVpnService service;
    public String text;
    public Object result;
    public int label;
    public final HtVpnService owner;

    public ReconnectContinuation(HtVpnService service, Continuation continuation) {
        super(continuation);
        this.owner = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption; reconnect is re-entered with null and false, so its
        // values come from these fields.
        this.label |= Integer.MIN_VALUE;
        return owner.reconnect(null, false, this);
    }
}
