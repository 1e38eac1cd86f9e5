// Stands for foundation's OffsetProvider (R8 name) over a position lambda.
package y;

public final class y_2 {
    public final kotlin.jvm.functions.Function0 position;

    public y_2(kotlin.jvm.functions.Function0 position) { this.position = position; }

    /** The packed offset the lambda gives. */
    public long provide() { return (Long) position.invoke(); }
}
