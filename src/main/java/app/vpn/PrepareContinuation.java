/*
 * Holds the suspended state of HtVpnService.runStartFlow: the fields keep values between
 * suspension points, result takes the value delivered on resumption and label records the resume
 * step.
 */
package app.vpn;

import java.io.Serializable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.dalledor.o20010_06.vpn.HtVpnService;
import vpn.TunnelConfig;

public final class PrepareContinuation extends ContinuationImpl {
    // Locals kept across suspension points of runStartFlow
    public Object firstObject;
    public Object secondObject;
    public Serializable savedSerializable;
    public TunnelConfig config;
    public Object result;
    public int label;
    public final HtVpnService owner;

    public PrepareContinuation(HtVpnService service, Continuation continuation) {
        super(continuation);
        this.owner = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, keeping the step in the lower bits, then re-enters
        // runStartFlow with null for the value argument so it continues from this object's fields.
        this.label |= Integer.MIN_VALUE;
        return HtVpnService.runStartFlow(this.owner, null, this);
    }
}
