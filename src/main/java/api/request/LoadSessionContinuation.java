package api.request;

import g1.j_2;

/**
 * Continuation of {@link ApiService#loadSession}.
 */
public final class LoadSessionContinuation extends U1.c_2 {
    public j_2 session;
    public Object result;
    public int label;
    public final ApiService outer;

    public LoadSessionContinuation(ApiService outer, U1.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // High bit tells loadSession this is a resumption, not a fresh call with a caller
        // continuation.
        this.label |= Integer.MIN_VALUE;

        return outer.loadSession(null, this);
    }
}
