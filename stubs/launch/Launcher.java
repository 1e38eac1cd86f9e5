// Stands for R8's merge of androidx ActivityResultLauncher (launch(input)) and kotlinx BuildersKt.launch (static, 4 arguments).
package launch;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public abstract class Launcher {
    public abstract void launch(Object input);

    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) { return l2.x_2.q(scope, context, block, mask); }
}
