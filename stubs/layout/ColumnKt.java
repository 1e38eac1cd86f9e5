// Stands for Compose foundation-layout's columnMeasurePolicy (the measure policy an inlined Column sets on its node).
package layout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;

public final class ColumnKt {
    private ColumnKt() {}

    public static ColumnMeasurePolicy columnMeasurePolicy(VerticalArrangement arrangement, Object alignment, Composer composer, int changed) {
        return new ColumnMeasurePolicy(androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(
            arrangement.arrangement, (Alignment.Horizontal) alignment, composer, changed));
    }
}
