// Stands for androidx.compose.foundation.FocusableKt: focusable.
package modifier;

public final class FocusableKt {
    public static Modifier focusable(Modifier modifier) { return modifier.with("focusable"); }
}
