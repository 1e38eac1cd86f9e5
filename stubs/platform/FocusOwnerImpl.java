// Stands for androidx.compose.ui.focus.FocusOwnerImpl: its rootFocusNode and onClearFocusForOwner.
package platform;

import focus.FocusTargetNode;
import kotlin.jvm.functions.Function0;

/**
 * Only holds these two values; the real class also carries the focus moving and clearing logic.
 */
public final class FocusOwnerImpl {
    public final FocusTargetNode rootFocusNode;
    public final Function0 onClearFocusForOwner;

    public FocusOwnerImpl(FocusTargetNode rootFocusNode, Function0 onClearFocusForOwner) {
        this.rootFocusNode = rootFocusNode;
        this.onClearFocusForOwner = onClearFocusForOwner;
    }
}
