// Stands for androidx.compose.runtime.internal.ComposableLambdaKt: rememberComposableLambda.
package runtime;

import kotlin.jvm.functions.Function2;

public final class ComposableLambdaKt {
    /** The block for key, kept in the composer's next slot within its own group; on the stand-in composer it runs directly. */
    public static Function2 rememberComposableLambda(int key, Object block, ComposerImpl composer) {
        composer.startReplaceGroup(key);
        composer.rememberedValue();
        // Returns block itself, where Compose returns a remembered ComposableLambda wrapping it.
        Function2 lambda = (Function2) block;
        composer.updateRememberedValue(lambda);
        composer.end(false);
        return lambda;
    }
}
