/*
 * Two shared single-argument lambdas, picked by kind: LONG_MAPPER casts its argument to Number and
 * returns its long value, and UNIT_MAPPER returns Unit whatever it gets. ComposeMeasurePolicy
 * passes UNIT_MAPPER as its placement block.
 */
package ui.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Single-argument lambdas: {@link #LONG_MAPPER} unboxes a number to a long,
 * {@link #UNIT_MAPPER} ignores its argument.
 */
public final class ComposeMapper extends Lambda implements Function1 {
    public static final ComposeMapper LONG_MAPPER = new ComposeMapper(1, 0);
    public static final ComposeMapper UNIT_MAPPER = new ComposeMapper(1, 1);
    public final int kind;

    public ComposeMapper(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // Any kind other than 0 takes the default branch; a non-Number argument to kind 0 throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return ((Number) value).longValue();
            default:
                return Unit.INSTANCE;
        }
    }
}
