package ui.compose;

import kotlin.collections.MapsKt;

import java.util.List;

import m0.s_2;
import m0.t_2;

/**
 * Measure policy that takes the size given by the constraints and places nothing.
 */
public final class ComposeMeasurePolicy implements m0.r_2 {
    public static final ComposeMeasurePolicy INSTANCE = new ComposeMeasurePolicy();

    @Override
    public final s_2 h(t_2 scope, List measurables, long constraints) {
        // Fills the constraints: uses the width from h and the height from g, and places no
        // children.
        int width = J0.a_2.h(constraints);
        int height = J0.a_2.g(constraints);
        ComposeMapper placement = ComposeMapper.UNIT_MAPPER;
        return scope.L(width, height, MapsKt.emptyMap(), placement);
    }
}
