// Stands for kotlin.Result (R8 name): a = exceptionOrNull of a boxed result value.
package O1;

public final class k_2 {
    public static Throwable a(Object result) { return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null; }
}
