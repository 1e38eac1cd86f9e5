package app.vpn;

import android.os.RemoteCallbackList;
import android.util.Log;

import net.dalledor.o20010_06.vpn.HtVpnService;
import app.core.StateStore;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Coroutine body that saves each new UI state and broadcasts it to every registered callback.
 */
public final class PublishStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final kotlinx.coroutines.CoroutineScope scope;
    public Object state;
    public final HtVpnService owner;

    public PublishStateCoroutine(kotlinx.coroutines.CoroutineScope scope, HtVpnService owner, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.scope = scope;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg, Object continuation) {
        VpnUiState newState = (VpnUiState) arg;
        PublishStateCoroutine uiState = (PublishStateCoroutine) create(newState, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        uiState.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Each state value gets a fresh coroutine instance that carries it in state.
        PublishStateCoroutine uiState = new PublishStateCoroutine(scope, owner, continuation);
        uiState.state = value;
        return uiState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ResultKt.throwOnFailure(obj);
        VpnUiState uiState = (VpnUiState) state;
        HtVpnService service = owner;
        try {
            StateStore stateStore = service.stateStore;
            if (stateStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stateStore");
                throw null;
            }
            stateStore.writeState(uiState);
            obj = unit;
        } catch (Throwable th) {
            obj = ResultKt.createFailure(th);
        }
        Throwable exception = obj instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) obj).exception : null;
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
                    ResultKt.createFailure(th2);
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
