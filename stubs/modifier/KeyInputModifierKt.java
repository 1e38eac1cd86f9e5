// Stands for androidx.compose.ui.input.key.KeyInputModifierKt: onKeyEvent.
package modifier;

public final class KeyInputModifierKt {
    public static Modifier onKeyEvent(Modifier modifier, kotlin.jvm.functions.Function1 onKeyEvent) { return modifier.with("onKeyEvent", onKeyEvent); }
}
