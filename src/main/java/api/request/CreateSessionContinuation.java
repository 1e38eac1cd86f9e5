package api.request;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of {@link ApiService#reportStatus}.
 */
public final class CreateSessionContinuation extends ContinuationImpl {
    public Object session;
    public Object result;
    public int label;
    public final ApiService outer;

    public CreateSessionContinuation(ApiService outer, Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags a resumption so reportStatus continues at label instead of allocating a new
        // continuation.
        this.label |= Integer.MIN_VALUE;

        return outer.reportStatus(null, null, null, null, null, null, null, this);
    }
}
