package api.request;

import g1.j_2;

import org.json.JSONException;

import vpn.TunnelRequest;

/**
 * Continuation of {@link ApiService#refreshSession}.
 */
public final class ApiContinuation extends U1.c_2 {
    public TunnelRequest tokenAuth;
    public j_2 requestInfo;
    public Object result;
    public int label;
    public final ApiService api;

    /**
     * Holds refreshSession's locals across suspension; label records the resume point.
     */
    public ApiContinuation(ApiService api, U1.c_2 completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object l(Object result) throws JSONException {
        this.result = result;
        // Marks this continuation as resuming, so refreshSession reuses it instead of wrapping it
        // again.
        label |= Integer.MIN_VALUE;
        return api.refreshSession(null, this);
    }
}
