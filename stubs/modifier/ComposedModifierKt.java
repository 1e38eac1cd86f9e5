// Stands for androidx.compose.ui.ComposedModifierKt: composed.
package modifier;

public final class ComposedModifierKt {
    /** A modifier built per composition by factory. */
    public static Modifier composed(Modifier modifier, Object factory) { return modifier.with("composed", factory); }
}
