// Stands for kotlin.jvm.internal.FunctionAdapter: a SAM-converted lambda's wrapper, which reports the function it wraps (getKey).
package internal;

import base.Key;

public interface KeyHolder {
    Key getKey();
}
