// Stands for androidx.compose.ui.layout.MeasurePolicy (R8 name): h = measure.
package m0;

import java.util.List;

public interface r_2 {
    s_2 h(t_2 scope, List measurables, long constraints);
}
