// Stands for androidx.compose.ui.internal.InlineClassHelperKt (throwIllegalStateException, internal there).
package errors;

public final class InlineClassHelperKt {
    public static void throwIllegalStateException(String message) {
        throw new IllegalStateException(message);
    }
}
