// Stands for androidx.compose.ui.layout.OnGloballyPositionedModifierKt (R8 name): b = onGloballyPositioned.
package androidx.compose.ui.layout;

public final class a_2 {
    public static Q.n_2 b(Q.n_2 modifier, kotlin.jvm.functions.Function1 onGloballyPositioned) { return modifier.with("onGloballyPositioned", onGloballyPositioned); }
}
