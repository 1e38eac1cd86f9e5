package api.request;

import g1.j_2;

/**
 * Continuation of {@link ApiService#createSession}.
 */
public final class CreateSessionContinuation extends U1.c_2 {
    public j_2 session;
    public Object result;
    public int label;
    public final ApiService outer;

    public CreateSessionContinuation(ApiService outer, U1.c_2 completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object l(Object result) {
        this.result = result;
        // Flags a resumption so createSession continues at label instead of allocating a new
        // continuation.
        this.label |= Integer.MIN_VALUE;

        return outer.createSession(null, null, null, null, null, null, null, this);
    }
}
