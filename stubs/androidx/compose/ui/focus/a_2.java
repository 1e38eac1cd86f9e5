// Stands for androidx.compose.ui.focus's FocusRequesterModifierKt and FocusChangedModifierKt (R8-merged): a = focusRequester, b = onFocusChanged.
package androidx.compose.ui.focus;

public final class a_2 {
    public static Q.n_2 a(Q.n_2 modifier, Object focusRequester) { return modifier.with("focusRequester", focusRequester); }

    public static Q.n_2 b(Q.n_2 modifier, kotlin.jvm.functions.Function1 onFocusChanged) { return modifier.with("onFocusChanged", onFocusChanged); }
}
