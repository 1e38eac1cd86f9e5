// Stands for kotlin.ResultKt under an invented package: createFailure.
package support;

public final class Coroutines {
    public static Object createFailure(Throwable exception) { return kotlin.ResultKt.createFailure(exception); }
}
