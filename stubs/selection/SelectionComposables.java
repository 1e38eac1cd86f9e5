// Stands for foundation's SelectionHandle and SimpleLayout composables (merged in one class), emitting into the stand-in composer.
package selection;

import modifier.Modifier;
import runtime.ComposerImpl;
import kotlin.jvm.functions.Function2;

public final class SelectionComposables {
    /** One handle at the offset position gives. */
    public static void SelectionHandle(OffsetProvider position, boolean isStartHandle, androidx.compose.ui.text.style.ResolvedTextDirection direction, boolean handlesCrossed,
            long minTouchTargetSize, Modifier modifier, ComposerImpl composer, int changed) {
        // minTouchTargetSize is dropped, while the real handle sizes its touch area by it.
        composer.emit(new Handle(position, isStartHandle, direction, handlesCrossed, modifier));
    }

    /** A layout with modifier whose content is composed inside it. */
    public static void SimpleLayout(Modifier modifier, Function2 content, ComposerImpl composer, int changed) {
        composer.startReplaceGroup(-1);
        composer.emit(modifier);
        // The content gets its own changed bits, as the Compose compiler passes a lambda parameter's.
        content.invoke(composer, (changed >> 3) & 14);
        composer.end(true);
    }

    public static final class Handle {
        public final OffsetProvider position;
        public final boolean isStartHandle;
        public final androidx.compose.ui.text.style.ResolvedTextDirection direction;
        public final boolean handlesCrossed;
        public final Modifier modifier;

        Handle(OffsetProvider position, boolean isStartHandle, androidx.compose.ui.text.style.ResolvedTextDirection direction, boolean handlesCrossed, Modifier modifier) {
            this.position = position;
            this.isStartHandle = isStartHandle;
            this.direction = direction;
            this.handlesCrossed = handlesCrossed;
            this.modifier = modifier;
        }
    }
}
