package api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/** Runs one suspending call of the app from a test and gives its result (or throws its failure). */
final class Await {
    private Await() {
    }

    static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws InterruptedException {
        // runBlocking with no dispatcher runs the call on this thread's event loop until it
        // finishes and rethrows its failure.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }
}
