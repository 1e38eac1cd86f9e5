package focus;

import base.Key;

import internal.KeyHolder;

/**
 * All instances are equal and share one hash, since both come from the shared resetProperties key.
 */
public final class FocusPropertiesKey implements KeyHolder {
    @Override
    public final Key getKey() {
        return FocusPropertyFunction.resetProperties;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof FocusPropertiesKey) && obj != null) {
            return FocusPropertyFunction.resetProperties.equals(((KeyHolder) obj).getKey());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return FocusPropertyFunction.resetProperties.hashCode();
    }
}
