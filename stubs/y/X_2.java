// Stands for foundation's SelectionHandle (d) and SimpleLayout (f) composables (R8-merged), emitting into the stand-in composer.
package y;

public final class X_2 {
    /** SelectionHandle: one handle at the offset position gives. */
    public static void d(y_2 position, boolean isStartHandle, androidx.compose.ui.text.style.ResolvedTextDirection direction, boolean handlesCrossed,
            long minTouchTargetSize, Q.n_2 modifier, E.p_2 composer, int changed) {
        composer.emit(new Handle(position, isStartHandle, direction, handlesCrossed, modifier));
    }

    /** SimpleLayout: a layout with modifier whose content is composed inside it. */
    public static void f(Q.n_2 modifier, kotlin.jvm.functions.Function2 content, E.p_2 composer, int changed) {
        composer.Q(-1);
        composer.emit(modifier);
        // The content gets its own changed bits, as the Compose compiler passes a lambda parameter's.
        content.invoke(composer, (changed >> 3) & 14);
        composer.q(true);
    }

    public static final class Handle {
        public final y_2 position;
        public final boolean isStartHandle;
        public final androidx.compose.ui.text.style.ResolvedTextDirection direction;
        public final boolean handlesCrossed;
        public final Q.n_2 modifier;

        Handle(y_2 position, boolean isStartHandle, androidx.compose.ui.text.style.ResolvedTextDirection direction, boolean handlesCrossed, Q.n_2 modifier) {
            this.position = position;
            this.isStartHandle = isStartHandle;
            this.direction = direction;
            this.handlesCrossed = handlesCrossed;
            this.modifier = modifier;
        }
    }
}
