// Stands for kotlin.ResultKt under an invented package: throwOnFailure.
package failure;

public final class FailureCheck {
    public static void throwOnFailure(Object result) { kotlin.ResultKt.throwOnFailure(result); }
}
