// Stands for androidx.compose.ui.focus.FocusOwnerImpl (R8 name): d = rootFocusNode, b = onClearFocusForOwner.
package androidx.compose.ui.focus;

import focus.FocusTargetNode;
import kotlin.jvm.functions.Function0;

public final class b_2 {
    public final FocusTargetNode d;
    public final Function0 b;

    public b_2(FocusTargetNode rootFocusNode, Function0 onClearFocusForOwner) {
        d = rootFocusNode;
        b = onClearFocusForOwner;
    }
}
