package app.vpn;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import net.dalledor.o20010_06.vpn.HtVpnService;

import c2.i_2;

public final class VpnServiceBridge {

    public IHtVpnControl control;

    public boolean bound;

    public final o2.E_2 mutableState;

    public final Context context;

    public final o2.q_2 state;

    public final VpnStateCallbackStub callback;

    public final VpnServiceConnection connection;

    public VpnServiceBridge(Application application) {
        i_2.e(application, "context");
        this.context = application.getApplicationContext();
        o2.E_2 initial = o2.u_2.a(new VpnUiState((String) null, (String) null, (String) null, (String) null, (Long) null, 127));
        this.mutableState = initial;
        this.state = new o2.q_2(initial);
        this.callback = new VpnStateCallbackStub(this);
        this.connection = new VpnServiceConnection(this);
        bindIfNeeded();
    }

    public final void bindIfNeeded() {
        if (!this.bound) {
            Context context = this.context;
            this.bound = context.bindService(new Intent(context, HtVpnService.class).setAction("net.dalledor.o20010_06.CONTROL"), this.connection, 1);
        }
    }
}
