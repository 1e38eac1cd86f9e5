// Stands for kotlin.Result under an invented package: exceptionOrNull of a boxed result value.
package base;

public final class Results {
    public static Throwable exceptionOrNull(Object result) { return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null; }
}
