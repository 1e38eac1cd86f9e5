/*
 * A no-argument function whose result is fixed by variant: variant 0 returns Boolean.FALSE and any
 * other variant returns Unit. alwaysFalse and returnUnit are shared instances of these two cases.
 */
package focus;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ConstantFunction extends Lambda implements Function0 {
    public static final ConstantFunction alwaysFalse = new ConstantFunction(0, 0);
    public static final ConstantFunction returnUnit = new ConstantFunction(0, 1);
    public final int variant;

    public ConstantFunction(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Boolean.FALSE;
            default:
                return Unit.INSTANCE;
        }
    }
}
