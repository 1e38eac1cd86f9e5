package focus;

import node.Delegatable;

/**
 * Told the focus state of the targets it observes. Implementations that are queued for invalidation
 * must also be Nodes, because the invalidation pass casts them to Node.
 */
public interface FocusEventModifier extends Delegatable {
    void onFocusEvent(UiState focusState);
}
