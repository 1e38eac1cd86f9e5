package app.vpn;

import net.dalledor.o20010_06.vpn.HtVpnService;

/**
 * Resume state for the suspending start; session, the two refs and the counters survive each
 * suspension, and label selects where start continues.
 */
public final class StartContinuation extends U1.c_2 {
    // Locals kept across suspension points of start
    public HtVpnService service;
    public VpnSession session;
    public c2.r_2 firstRef;
    public c2.r_2 secondRef;
    public long savedLong;
    public int firstInt;
    public int secondInt;
    public Object result;
    public int label;
    public final HtVpnService owner;

    public StartContinuation(HtVpnService service, U1.c_2 continuation) {
        super(continuation);
        this.owner = service;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        int marker = HtVpnService.STABLE;
        // Zero and null are placeholders; start reads real values from this continuation when
        // resuming.
        return owner.start(0L, null, this);
    }
}
