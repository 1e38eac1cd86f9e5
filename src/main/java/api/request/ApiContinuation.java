package api.request;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import vpn.TunnelRequest;

/**
 * Continuation of {@link ApiService#fetchConfig}.
 */
public final class ApiContinuation extends ContinuationImpl {
    public TunnelRequest tokenAuth;
    public Object requestInfo;
    public Object result;
    public int label;
    public final ApiService api;

    /**
     * Holds fetchConfig's locals across suspension; label records the resume point.
     */
    public ApiContinuation(ApiService api, Continuation completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this continuation as resuming, so fetchConfig reuses it instead of wrapping it
        // again.
        label |= Integer.MIN_VALUE;
        return api.fetchConfig(null, this);
    }
}
