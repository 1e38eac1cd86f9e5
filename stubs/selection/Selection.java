// Stands for androidx.compose.foundation.text.selection.Selection: start, end, handlesCrossed.
package selection;

import java.util.Objects;

/**
 * Selection compares by identity in this stub, unlike the public data class, whose equals compares
 * start, end and handlesCrossed.
 */
public final class Selection {
    public final AnchorInfo start;
    public final AnchorInfo end;
    public final boolean handlesCrossed;

    public Selection(AnchorInfo start, AnchorInfo end, boolean handlesCrossed) {
        this.start = start;
        this.end = end;
        this.handlesCrossed = handlesCrossed;
    }

    /** One end of a selection: the text direction there, then the offset in the selectable with that id. */
    public static final class AnchorInfo {
        public final androidx.compose.ui.text.style.ResolvedTextDirection direction;
        public final int offset;
        public final long selectableId;

        public AnchorInfo(androidx.compose.ui.text.style.ResolvedTextDirection direction, int offset, long selectableId) {
            this.direction = direction;
            this.offset = offset;
            this.selectableId = selectableId;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof AnchorInfo)) return false;
            AnchorInfo o = (AnchorInfo) other;
            return direction == o.direction && offset == o.offset && selectableId == o.selectableId;
        }

        @Override
        public int hashCode() { return Objects.hash(direction, offset, selectableId); }
    }
}
