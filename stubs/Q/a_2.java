// Stands for androidx.compose.ui.ComposedModifierKt (R8 name): a = composed.
package Q;

public final class a_2 {
    /** A modifier built per composition by factory. */
    public static n_2 a(n_2 modifier, Object factory) { return modifier.with("composed", factory); }
}
