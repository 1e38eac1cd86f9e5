package focus;

import modifier.Node;

/**
 * A node that can hold focus. Its state changes through FocusTransactions; the invalidation pass
 * calls invalidateFocus when the target or a properties node above it changed.
 */
public class FocusTargetNode extends Node {
    private UiState focusState = UiState.Inactive;

    public FocusTargetNode() {
        kindSet = 1024;
        aggregateChildKindSet = 1024;
    }

    public UiState getFocusState() {
        return focusState;
    }

    public void setFocusState(UiState focusState) {
        this.focusState = focusState;
    }

    /**
     * A target that holds focus but may no longer take it gives focus up, together with the
     * targets above it.
     */
    public void invalidateFocus() {
        // Only Active and Captured count as focused, so an ActiveParent target is left as it is; a
        // Captured target is cleared as well.
        if (focusState.isFocused() && !fetchFocusProperties().canFocus) {
            FocusTransactions.clearFocus(this);
        }
    }

    /**
     * The properties in force for this target: the defaults (focusable, every direction left to the
     * search), changed by each properties modifier from this node up to the previous focus target,
     * the nearest first.
     */
    public FocusPropertiesImpl fetchFocusProperties() {
        // A fresh object on each call, so one caller's changes never reach the next fetch.
        FocusPropertiesImpl properties = new FocusPropertiesImpl();
        properties.canFocus = true;
        properties.next = FocusRequest.DEFAULT;
        properties.previous = FocusRequest.DEFAULT;
        properties.up = FocusRequest.DEFAULT;
        properties.down = FocusRequest.DEFAULT;
        properties.left = FocusRequest.DEFAULT;
        properties.right = FocusRequest.DEFAULT;
        properties.enter = FocusRequest.DEFAULT;
        properties.exit = FocusRequest.DEFAULT;
        properties.onEnter = FocusPropertyFunction.findActive;
        properties.onExit = FocusPropertyFunction.findFocused;
        // The walk starts at this node and stops below the next target up, so properties modifiers
        // above that target do not apply here.
        for (Node n = node; n != null; n = n.parent) {
            // n != node keeps this target from ending the walk at its first step.
            if (n != node && FocusTransactions.targetOf(n) != null) {
                break;
            }
            if (n instanceof FocusPropertiesModifier) {
                ((FocusPropertiesModifier) n).applyFocusProperties(properties);
            }
        }
        return properties;
    }
}
