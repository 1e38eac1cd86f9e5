/*
 * A node that writes its own settings into a given FocusProperties.
 */
package focus;

import node.DelegatableNode;

public interface FocusPropertiesModifier extends DelegatableNode {
    void applyFocusProperties(FocusProperties focusProperties);
}
