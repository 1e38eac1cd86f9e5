// Stands for androidx.compose.ui.layout.OnGloballyPositionedModifierKt: onGloballyPositioned.
package modifier;

import kotlin.jvm.functions.Function1;

public final class OnGloballyPositionedModifierKt {
    /**
     * Only records the name and callback; Compose adds a node that calls it after placement.
     */
    public static Modifier onGloballyPositioned(Modifier modifier, Function1 onGloballyPositioned) { return modifier.with("onGloballyPositioned", onGloballyPositioned); }
}
