// Stands for androidx.compose.ui.layout.OnGloballyPositionedModifierKt (R8 name): b = onGloballyPositioned.
package androidx.compose.ui.layout;

public final class a_2 {
    public static Q.n_2 b(Q.n_2 modifier, b2.c_2 onGloballyPositioned) { return modifier.with("onGloballyPositioned", onGloballyPositioned); }
}
