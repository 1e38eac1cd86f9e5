/*
 * An adapter whose wrapped function is always FocusPropertyFunction.resetProperties. As a result
 * every FocusPropertiesKey equals every other one and shares that function's hash code. Objects of
 * any other type are never equal to it.
 */
package focus;

import kotlin.Function;

import kotlin.jvm.internal.FunctionAdapter;

public final class FocusPropertiesKey implements FunctionAdapter {
    @Override
    public final Function getFunctionDelegate() {
        return FocusPropertyFunction.resetProperties;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof FocusPropertiesKey) && obj != null) {
            return FocusPropertyFunction.resetProperties.equals(((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return FocusPropertyFunction.resetProperties.hashCode();
    }
}
