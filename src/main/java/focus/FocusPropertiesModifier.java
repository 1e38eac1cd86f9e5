package focus;

import node.Delegatable;

/**
 * Implementations that are queued for invalidation must also be Nodes, because the invalidation
 * pass casts them to Node.
 */
public interface FocusPropertiesModifier extends Delegatable {
    void applyFocusProperties(FocusProperties focusProperties);
}
