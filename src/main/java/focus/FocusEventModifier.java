package focus;

import node.DelegatableNode;

/**
 * Told the focus state of the targets it observes. Implementations that are queued for invalidation
 * must also be Nodes, because the invalidation pass casts them to Node.
 */
public interface FocusEventModifier extends DelegatableNode {
    /**
     * focusState comes from FocusTransactions.getFocusState and is Inactive when nothing below
     * holds or contains focus.
     */
    void onFocusEvent(UiState focusState);
}
