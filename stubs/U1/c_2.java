// Stands for kotlin.coroutines.jvm.internal.ContinuationImpl (R8 name): l is invokeSuspend (checked exceptions pass unchanged).
package U1;

import kotlin.coroutines.Continuation;

public abstract class c_2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public c_2(Continuation completion) { super(completion); }

    public abstract Object l(Object result) throws Exception;

    @Override
    protected final Object invokeSuspend(Object result) { return this.<RuntimeException>resume(result); }

    @SuppressWarnings("unchecked")
    private <T extends Throwable> Object resume(Object result) throws T { try { return l(result); } catch (Exception e) { throw (T) e; } }
}
