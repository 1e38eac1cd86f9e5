// Stands for androidx.compose.ui.internal.InlineClassHelperKt (throwIllegalStateException).
package errors;

public final class Errors {
    public static void throwIllegalStateException(String message) {
        throw new IllegalStateException(message);
    }
}
