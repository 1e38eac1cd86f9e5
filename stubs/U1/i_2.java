// Stands for kotlin.coroutines.jvm.internal.SuspendLambda (R8 name): i is create(completion, value), l is invokeSuspend.
package U1;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class i_2 extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public i_2(int arity, Continuation completion) { super(arity, completion); }

    public abstract Continuation i(Continuation completion, Object value);

    public abstract Object l(Object result);

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) { return i(completion, value); }

    @Override
    protected final Object invokeSuspend(Object result) { return l(result); }
}
