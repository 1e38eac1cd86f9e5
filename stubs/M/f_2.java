// Stands for androidx.compose.runtime.internal.ComposableLambdaKt (R8 name): b = rememberComposableLambda.
package M;

public final class f_2 {
    /** A lambda over the current block for key, kept in the composer's next slot within its own group. */
    public static a_2 b(int key, Object block, E.p_2 composer) {
        composer.Q(key);
        composer.H();
        a_2 lambda = new a_2(key, block, true);
        composer.Y(lambda);
        composer.q(false);
        return lambda;
    }
}
