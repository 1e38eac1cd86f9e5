// Stands for foundation's OffsetProvider over a position lambda.
package selection;

public final class OffsetProvider {
    public final kotlin.jvm.functions.Function0 position;

    public OffsetProvider(kotlin.jvm.functions.Function0 position) { this.position = position; }

    /** The packed offset the lambda gives. */
    public long provide() { return (Long) position.invoke(); }
}
