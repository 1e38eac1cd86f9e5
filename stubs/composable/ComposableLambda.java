// Stands for Compose's ComposableLambda (the compiler's restartable lambda): hands on to the real one.
package composable;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableLambda implements Function2, Function3 {
    private final androidx.compose.runtime.internal.ComposableLambda lambda;

    public ComposableLambda(int key, Object block, boolean tracked) {
        this(androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(key, tracked, block));
    }

    ComposableLambda(androidx.compose.runtime.internal.ComposableLambda lambda) {
        this.lambda = lambda;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return ((Function2) lambda).invoke(composer, changed);
    }

    @Override
    public Object invoke(Object receiver, Object composer, Object changed) {
        return ((Function3) lambda).invoke(receiver, composer, changed);
    }
}
