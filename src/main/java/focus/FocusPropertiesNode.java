package focus;

import modifier.Node;

/**
 * Being both a Node and a FocusPropertiesModifier lets it be queued in focusProperties and walked
 * by the invalidation pass.
 */
public final class FocusPropertiesNode extends Node implements FocusPropertiesModifier {
    public FocusPropertiesKey propertiesKey;

    // Nodes of this kind never take focus.
    @Override
    public final void applyFocusProperties(FocusProperties focusProperties) {
        focusProperties.setCanFocus(false);
    }
}
