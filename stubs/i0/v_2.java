// Stands for androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt (R8 name): a = pointerInput.
package i0;

public final class v_2 {
    /** Pointer input handled by block, restarted when key changes. */
    public static Q.n_2 a(Q.n_2 modifier, Object key, kotlin.jvm.functions.Function2 block) { return modifier.with("pointerInput", key, block); }
}
