// Stands for androidx.compose.ui.layout.MeasureScope: layout, which builds the measure result.
package layout;

import java.util.Map;
import kotlin.jvm.functions.Function1;

public interface MeasureScope {
    /**
     * Sizes are not range-checked here, unlike Compose's layout, which throws when a side does not
     * fit in 24 bits.
     */
    default MeasureResult layout(int width, int height, Map alignmentLines, Function1 placementBlock) {
        return new MeasureResult(width, height, alignmentLines, placementBlock);
    }
}
