/*
 * A one-argument function whose behaviour is chosen by variant. Variant 0 clears canFocus on a
 * FocusProperties and returns Unit. Variants 1 and 2 take a FocusSearchParams and return
 * FocusRequest.DEFAULT. Variant 3 and above pass a FocusTargetNode to
 * FocusTransactions.requestFocus and return its answer as a plain boolean. The five static
 * instances cover variants 0 to 4.
 */
package focus;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class FocusPropertyFunction extends Lambda implements Function1 {
    public static final FocusPropertyFunction resetProperties = new FocusPropertyFunction(1, 0);
    public static final FocusPropertyFunction findActive = new FocusPropertyFunction(1, 1);
    public static final FocusPropertyFunction findFocused = new FocusPropertyFunction(1, 2);
    public static final FocusPropertyFunction findFocusedChild = new FocusPropertyFunction(1, 3);
    public static final FocusPropertyFunction findFocusedParent = new FocusPropertyFunction(1, 4);
    public final int variant;

    public FocusPropertyFunction(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.variant) {
            case 0:
                ((FocusProperties) argument).setCanFocus(false);
                return Unit.INSTANCE;
            case 1:
                int value = ((FocusSearchParams) argument).value;
                return FocusRequest.DEFAULT;
            case 2:
                int value2 = ((FocusSearchParams) argument).value;
                return FocusRequest.DEFAULT;
            case 3:
                Boolean childFocused = FocusTransactions.requestFocus((FocusTargetNode) argument);
                // A null answer from requestFocus is reported as false, so callers never receive
                // null.
                if (childFocused != null) {
                    return childFocused.booleanValue();
                }
                return false;
            // Behaves exactly like variant 3. Any variant above 4 also lands here.
            default:
                Boolean parentFocused = FocusTransactions.requestFocus((FocusTargetNode) argument);
                if (parentFocused != null) {
                    return parentFocused.booleanValue();
                }
                return false;
        }
    }
}
