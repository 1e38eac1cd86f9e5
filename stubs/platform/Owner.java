// Stands for androidx.compose.ui.node.Owner, the host of a layout tree (AndroidComposeView): the one member the focus queue calls.
package platform;

import kotlin.jvm.functions.Function0;

public interface Owner {
    /** Runs listener once, after the current batch of composition changes has been applied. */
    void registerOnEndApplyChangesListener(Function0 listener);
}
