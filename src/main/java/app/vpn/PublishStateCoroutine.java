/*
 * Coroutine body run for each new VpnUiState: it persists the state through the service's
 * StateStore, then broadcasts it to every callback in callbackList. A failure to persist is only
 * logged, so clients still get the update, and a failure in one callback is caught so the loop
 * goes on. create copies scope and owner into a fresh instance per state, and invoke runs that
 * instance straight away.
 */
package app.vpn;

import android.os.RemoteCallbackList;
import android.util.Log;

import net.dalledor.o20010_06.vpn.HtVpnService;
import app.core.StateStore;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class PublishStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CoroutineScope scope;
    public Object state;
    public final HtVpnService owner;

    public PublishStateCoroutine(CoroutineScope scope, HtVpnService owner, Continuation continuation) {
        super(2, continuation);
        this.scope = scope;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg, Object continuation) {
        VpnUiState newState = (VpnUiState) arg;
        // Each emitted state gets its own instance, so the state field is never shared between two
        // runs.
        PublishStateCoroutine coroutine = (PublishStateCoroutine) create(newState, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension points, so it runs to completion here and Unit is returned
        // directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PublishStateCoroutine coroutine = new PublishStateCoroutine(scope, owner, continuation);
        coroutine.state = value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(result);
        VpnUiState uiState = (VpnUiState) state;
        HtVpnService service = owner;
        try {
            StateStore stateStore = service.stateStore;
            // stateStore is a late-initialized property of the service; an access before it is set
            // throws, which the catch below turns into a logged warning rather than skipping the
            // broadcast.
            if (stateStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stateStore");
                throw null;
            }
            stateStore.writeState(uiState);
            result = unit;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable exception = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (exception != null) {
            Log.w("HtVpnService", "Unable to persist VPN UI state", exception);
        }
        RemoteCallbackList remoteCallbackList = service.callbackList;
        // beginBroadcast snapshots the registered callbacks and must be paired with
        // finishBroadcast on both the normal path and the rethrow path below.
        int callbackCount = remoteCallbackList.beginBroadcast();
        int i = 0;
        while (i < callbackCount) {
            // next is computed before the call, so the index still advances when a callback
            // throws; with three clients and the second failing, the first and third are still
            // notified.
            int next = i + 1;
            try {
                try {
                    ((IVpnStateCallback) remoteCallbackList.getBroadcastItem(i)).onStateChanged(uiState);
                } catch (Throwable callbackError) {
                    ResultKt.createFailure(callbackError);
                }
                i = next;
            } catch (Throwable thrown) {
                remoteCallbackList.finishBroadcast();
                throw thrown;
            }
        }
        remoteCallbackList.finishBroadcast();
        return unit;
    }
}
