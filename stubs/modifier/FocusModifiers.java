// Stands for androidx.compose.ui.focus's FocusRequesterModifierKt.focusRequester and FocusChangedModifierKt.onFocusChanged (merged in one class).
package modifier;

import kotlin.jvm.functions.Function1;

public final class FocusModifiers {
    public static Modifier focusRequester(Modifier modifier, Object focusRequester) { return modifier.with("focusRequester", focusRequester); }

    public static Modifier onFocusChanged(Modifier modifier, Function1 onFocusChanged) { return modifier.with("onFocusChanged", onFocusChanged); }
}
