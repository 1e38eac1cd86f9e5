package api.request;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of {@link ApiService#startSession}.
 */
public final class LoadSessionContinuation extends ContinuationImpl {
    public Object session;
    public Object result;
    public int label;
    public final ApiService outer;

    public LoadSessionContinuation(ApiService outer, Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // High bit tells startSession this is a resumption, not a fresh call with a caller
        // continuation.
        this.label |= Integer.MIN_VALUE;

        return outer.startSession(null, this);
    }
}
