/*
 * Client-side link to HtVpnService. It binds with the control action, receives the control
 * interface through VpnServiceConnection, and mirrors the service's state into a StateFlow that
 * starts at the default idle VpnUiState. The callback stub and the connection both write back into
 * this object's control, bound and mutableState fields.
 */
package app.vpn;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import net.dalledor.o20010_06.vpn.HtVpnService;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class VpnServiceBridge {

    public IHtVpnControl control;

    public boolean bound;

    public final MutableStateFlow mutableState;

    public final Context context;

    public final StateFlow state;

    public final VpnStateCallbackStub callback;

    public final VpnServiceConnection connection;

    public VpnServiceBridge(Application application) {
        Intrinsics.checkNotNullParameter(application, "context");
        this.context = application.getApplicationContext();
        // Mask 127 sets every default bit: status idle, empty device name and detail, no transport
        // or latency, active false and a null error code.
        MutableStateFlow initial = StateFlowKt.MutableStateFlow(new VpnUiState(null, null, null, null, null, 127));
        this.mutableState = initial;
        this.state = FlowKt.asStateFlow(initial);
        this.callback = new VpnStateCallbackStub(this);
        this.connection = new VpnServiceConnection(this);
        // Binding starts in the constructor, so callers need no separate setup call. callback and
        // connection are assigned above because bindService uses the connection.
        bindIfNeeded();
    }

    public final void bindIfNeeded() {
        if (!this.bound) {
            Context context = this.context;
            // bound records whether bindService accepted the request. If it returned false, a
            // later bindIfNeeded tries again.
            this.bound = context.bindService(new Intent(context, HtVpnService.class).setAction(HtVpnService.ACTION_CONTROL), this.connection, Context.BIND_AUTO_CREATE);
        }
    }
}
