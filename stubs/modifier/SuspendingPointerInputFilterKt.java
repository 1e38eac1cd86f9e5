// Stands for androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt: pointerInput.
package modifier;

import kotlin.jvm.functions.Function2;

public final class SuspendingPointerInputFilterKt {
    /** Pointer input handled by block, restarted when key changes. */
    public static Modifier pointerInput(Modifier modifier, Object key, Function2 block) { return modifier.with("pointerInput", key, block); }
}
