// Stands for Compose foundation-layout's Arrangement.Vertical.
package layout;

public final class VerticalArrangement {
    final androidx.compose.foundation.layout.Arrangement.Vertical arrangement;

    VerticalArrangement(androidx.compose.foundation.layout.Arrangement.Vertical arrangement) {
        this.arrangement = arrangement;
    }
}
