// Stands for androidx.compose.ui.layout.MeasureScope (R8 name): L = layout, which builds the measure result.
package m0;

import java.util.Map;

public interface t_2 {
    default s_2 L(int width, int height, Map alignmentLines, kotlin.jvm.functions.Function1 placementBlock) {
        return new s_2(width, height, alignmentLines, placementBlock);
    }
}
