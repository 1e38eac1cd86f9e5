// Stands for Compose's ComposableLambdaImpl (R8 name), the activity's root content: hands on to the real one.
package M;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class a_2 implements Function2 {
    private final Function2 lambda;
    private final Object block;

    public a_2(int key, Object block, boolean tracked) {
        this.lambda = ComposableLambdaKt.composableLambdaInstance(key, tracked, block);
        this.block = block;
    }

    /** invoke under its R8 name; on the toolkit's stand-in composer (E.p_2) the block runs directly. */
    public Object g(Object composer, Object changed) {
        return composer instanceof E.p_2 ? ((Function2) block).invoke(composer, changed) : invoke(composer, changed);
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        return lambda.invoke(composer, changed);
    }
}
