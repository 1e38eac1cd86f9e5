// Stands for androidx.compose.ui.input.key.KeyInputModifierKt: onKeyEvent.
package modifier;

import kotlin.jvm.functions.Function1;

public final class KeyInputModifierKt {
    /**
     * Only records the name and callback; Compose's onKeyEvent adds a key-input node element.
     */
    public static Modifier onKeyEvent(Modifier modifier, Function1 onKeyEvent) { return modifier.with("onKeyEvent", onKeyEvent); }
}
