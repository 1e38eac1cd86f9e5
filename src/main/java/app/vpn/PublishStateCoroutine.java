package app.vpn;

import android.os.RemoteCallbackList;
import android.util.Log;

import net.dalledor.o20010_06.vpn.HtVpnService;
import app.core.StateStore;

/**
 * Coroutine body that saves each new UI state and broadcasts it to every registered callback.
 */
public final class PublishStateCoroutine extends U1.i_2 implements b2.e_2 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public Object state;
    public final HtVpnService owner;

    public PublishStateCoroutine(kotlinx.coroutines.CoroutineScope scope, HtVpnService owner, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.scope = scope;
        this.owner = owner;
    }

    @Override
    public final Object g(Object arg, Object continuation) {
        VpnUiState newState = (VpnUiState) arg;
        PublishStateCoroutine uiState = (PublishStateCoroutine) i((kotlin.coroutines.Continuation) continuation, newState);
        kotlin.Unit unit = O1.n_2.a;
        uiState.l(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation i(kotlin.coroutines.Continuation continuation, Object result) {
        // Each state value gets a fresh coroutine instance that carries it in state.
        PublishStateCoroutine uiState = new PublishStateCoroutine(scope, owner, continuation);
        uiState.state = result;
        return uiState;
    }

    @Override
    public final Object l(Object obj) {
        kotlin.Unit unit = O1.n_2.a;
        I2.d_2.G(obj);
        VpnUiState uiState = (VpnUiState) state;
        HtVpnService service = owner;
        try {
            StateStore stateStore = service.stateStore;
            if (stateStore == null) {
                c2.i_2.i("stateStore");
                throw null;
            }
            stateStore.writeState(uiState);
            obj = unit;
        } catch (Throwable th) {
            obj = I2.d_2.p(th);
        }
        Throwable exception = O1.k_2.a(obj);
        if (exception != null) {
            Log.w("HtVpnService", "Unable to persist VPN UI state", exception);
        }
        RemoteCallbackList remoteCallbackList = service.callbackList;
        // beginBroadcast and finishBroadcast must pair even on error, since RemoteCallbackList
        // allows only one broadcast at a time.
        int beginBroadcast = remoteCallbackList.beginBroadcast();
        int i = 0;
        while (i < beginBroadcast) {
            int next = i + 1;
            try {
                try {
                    ((IVpnStateCallback) remoteCallbackList.getBroadcastItem(i)).onStateChanged(uiState);
                } catch (Throwable th2) {
                    // One failing client is skipped so the rest still get the update.
                    I2.d_2.p(th2);
                }
                i = next;
            } catch (Throwable th3) {
                remoteCallbackList.finishBroadcast();
                throw th3;
            }
        }
        remoteCallbackList.finishBroadcast();
        return unit;
    }
}
