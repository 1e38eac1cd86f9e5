// Stands for kotlinx.coroutines.BuildersKt under an invented package: launch with the defaults of the mask (3: context and start).
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class Builders {
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) { return l2.x_2.q(scope, context, block, mask); }
}
