package ui.compose;

import kotlin.collections.MapsKt;

import java.util.List;

import layout.MeasurePolicy;
import layout.MeasureResult;
import layout.MeasureScope;

import units.Constraints;

/**
 * Measure policy that takes the size given by the constraints and places nothing.
 */
public final class ComposeMeasurePolicy implements MeasurePolicy {
    public static final ComposeMeasurePolicy INSTANCE = new ComposeMeasurePolicy();

    @Override
    public final MeasureResult measure(MeasureScope scope, List measurables, long constraints) {
        // Fills the constraints: uses the width from getMinWidth and the height from getMinHeight, and places no
        // children.
        int width = Constraints.getMinWidth(constraints);
        int height = Constraints.getMinHeight(constraints);
        ComposeMapper placement = ComposeMapper.UNIT_MAPPER;
        return scope.layout(width, height, MapsKt.emptyMap(), placement);
    }
}
