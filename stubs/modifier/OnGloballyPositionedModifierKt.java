// Stands for androidx.compose.ui.layout.OnGloballyPositionedModifierKt: onGloballyPositioned.
package modifier;

public final class OnGloballyPositionedModifierKt {
    public static Modifier onGloballyPositioned(Modifier modifier, kotlin.jvm.functions.Function1 onGloballyPositioned) { return modifier.with("onGloballyPositioned", onGloballyPositioned); }
}
