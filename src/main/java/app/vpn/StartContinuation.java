/*
 * Holds the suspended state of HtVpnService.start: the session, two object references, a long and
 * two ints survive across suspension points, and label tracks the step to resume.
 */
package app.vpn;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;
import net.dalledor.o20010_06.vpn.HtVpnService;

public final class StartContinuation extends ContinuationImpl {
    // Locals kept across suspension points of start
    public HtVpnService service;
    public VpnSession session;
    public Ref.ObjectRef firstRef;
    public Ref.ObjectRef secondRef;
    public long savedLong;
    public int firstInt;
    public int secondInt;
    public Object result;
    public int label;
    public final HtVpnService owner;

    public StartContinuation(HtVpnService service, Continuation continuation) {
        super(continuation);
        this.owner = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The 0L and null arguments carry nothing here; with the sign bit of label set, start
        // continues from this object's fields.
        return owner.start(0L, null, this);
    }
}
