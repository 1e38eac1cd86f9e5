// Stands for foundation's OffsetProvider over a position lambda.
package selection;

import kotlin.jvm.functions.Function0;

public final class OffsetProvider {
    public final Function0 position;

    public OffsetProvider(Function0 position) { this.position = position; }

    /** The packed offset the lambda gives. */
    public long provide() { return (Long) position.invoke(); }
}
