// Stands for R8's merge of kotlin.ResultKt (p = createFailure, G = throwOnFailure) and Compose stringResource (F; on the toolkit's stand-in composer E.p_2, from its resources).
package I2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.ResultKt;

public final class d_2 {
    public static Object p(Throwable exception) { return ResultKt.createFailure(exception); }
    public static void G(Object result) { ResultKt.throwOnFailure(result); }
    public static String F(int id, Object composer) { return StringResources_androidKt.stringResource(id, (Composer) composer, 0); }
    public static String F(int id, E.p_2 composer) { return composer.resources.getString(id); }
}
