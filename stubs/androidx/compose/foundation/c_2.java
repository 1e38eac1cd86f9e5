// Stands for androidx.compose.foundation.FocusableKt (R8 name): a = focusable.
package androidx.compose.foundation;

public final class c_2 {
    public static Q.n_2 a(Q.n_2 modifier) { return modifier.with("focusable"); }
}
