// Stands for androidx.compose.ui.input.key.KeyInputModifierKt (R8 name): a = onKeyEvent.
package androidx.compose.ui.input.key;

public final class a_2 {
    public static Q.n_2 a(Q.n_2 modifier, kotlin.jvm.functions.Function1 onKeyEvent) { return modifier.with("onKeyEvent", onKeyEvent); }
}
