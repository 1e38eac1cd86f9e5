package api.request;

import org.json.JSONException;

/**
 * Continuation of {@link ApiService#request}.
 */
public final class RequestContinuation extends U1.c_2 {
    public ApiService api;
    public String name;
    public Object result;
    public int label;
    public final ApiService outer;

    public RequestContinuation(ApiService outer, U1.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object l(Object result) throws JSONException {
        this.result = result;
        // High bit flags a resumed call; request re-enters through its state machine with the
        // saved fields.
        this.label |= Integer.MIN_VALUE;
        return outer.request(null, null, null, null, this);
    }
}
