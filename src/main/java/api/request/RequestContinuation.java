package api.request;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of {@link ApiService#redeemHandoff}.
 */
public final class RequestContinuation extends ContinuationImpl {
    public ApiService api;
    public String name;
    public Object result;
    public int label;
    public final ApiService outer;

    public RequestContinuation(ApiService outer, Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // High bit flags a resumed call; redeemHandoff re-enters through its state machine with the
        // saved fields.
        this.label |= Integer.MIN_VALUE;
        return outer.redeemHandoff(null, null, null, null, this);
    }
}
