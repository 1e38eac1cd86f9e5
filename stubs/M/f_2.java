// Stands for androidx.compose.runtime.internal.ComposableLambdaKt (R8 name): b = rememberComposableLambda.
package M;

public final class f_2 {
    /** The block for key, kept in the composer's next slot within its own group; on the stand-in composer it runs directly. */
    public static kotlin.jvm.functions.Function2 b(int key, Object block, E.p_2 composer) {
        composer.Q(key);
        composer.H();
        kotlin.jvm.functions.Function2 lambda = (kotlin.jvm.functions.Function2) block;
        composer.Y(lambda);
        composer.q(false);
        return lambda;
    }
}
