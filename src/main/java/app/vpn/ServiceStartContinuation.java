package app.vpn;

import net.dalledor.o20010_06.vpn.HtVpnService;

import vpn.TunnelRequest;

public final class ServiceStartContinuation extends U1.c_2 {
    public HtVpnService L$0;
    public TunnelRequest L$1;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final HtVpnService this$0;

    public ServiceStartContinuation(HtVpnService htVpnService, U1.c_2 completion) {
        super(completion);
        this.this$0 = htVpnService;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        int ignored = HtVpnService.ZERO_CONSTANT;
        return this.this$0.waitForConfig((TunnelRequest) null, this);
    }
}
