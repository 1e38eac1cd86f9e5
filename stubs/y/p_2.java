// Stands for androidx.compose.foundation.text.selection.Selection (R8 name): a = start, b = end, c = handlesCrossed.
package y;

import java.util.Objects;

public final class p_2 {
    public final AnchorInfo a;
    public final AnchorInfo b;
    public final boolean c;

    public p_2(AnchorInfo start, AnchorInfo end, boolean handlesCrossed) {
        a = start;
        b = end;
        c = handlesCrossed;
    }

    /** One end of a selection: a = text direction there, then the offset in the selectable with that id. */
    public static final class AnchorInfo {
        public final androidx.compose.ui.text.style.ResolvedTextDirection a;
        public final int offset;
        public final long selectableId;

        public AnchorInfo(androidx.compose.ui.text.style.ResolvedTextDirection direction, int offset, long selectableId) {
            a = direction;
            this.offset = offset;
            this.selectableId = selectableId;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof AnchorInfo)) return false;
            AnchorInfo o = (AnchorInfo) other;
            return a == o.a && offset == o.offset && selectableId == o.selectableId;
        }

        @Override
        public int hashCode() { return Objects.hash(a, offset, selectableId); }
    }
}
