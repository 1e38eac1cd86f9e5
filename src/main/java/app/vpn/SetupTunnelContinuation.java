/*
 * Holds the suspended state of HtVpnService.setupTunnel: the config, a list, the TunnelHandle, a
 * string, three ints and three longs survive between suspension points, label records the resume
 * step and result the value delivered on resumption.
 */
package app.vpn;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.dalledor.o20010_06.vpn.HtVpnService;
import vpn.TunnelConfig;

public final class SetupTunnelContinuation extends ContinuationImpl {
    // Locals kept across suspension points of setupTunnel
    public HtVpnService service;
    public TunnelConfig config;
    public List list;
    public TunnelHandle handle;
    public String text;
    public int firstInt;
    public int secondInt;
    public int thirdInt;
    public long firstLong;
    public long secondLong;
    public long thirdLong;
    public Object result;
    public int label;
    public final HtVpnService owner;

    public SetupTunnelContinuation(HtVpnService service, Continuation continuation) {
        super(continuation);
        this.owner = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // As in the other continuations, the sign bit of label marks a resumption and setupTunnel
        // is called with null arguments, so it reads the saved fields.
        this.label |= Integer.MIN_VALUE;
        return owner.setupTunnel(null, null, this);
    }
}
