// Stands for androidx.compose.ui.layout.MeasurePolicy: measure.
package layout;

import java.util.List;

/**
 * Lacks the intrinsic-size methods, which the real MeasurePolicy declares with default bodies.
 */
public interface MeasurePolicy {
    MeasureResult measure(MeasureScope scope, List measurables, long constraints);
}
