package focus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import modifier.Node;
import node.DelegatingNode;

/**
 * Focus changes on a node tree: requesting and clearing focus, the state an event node observes,
 * and telling event nodes after a target changed.
 */
public final class FocusTransactions {
    /**
     * Static helpers only; no instances.
     */
    private FocusTransactions() {
    }

    /**
     * Gives focus to target. FALSE when it is detached, may not take focus, or another target has
     * captured focus; TRUE when it holds focus afterwards. Focus held elsewhere in the tree is
     * dropped, the targets above target become ActiveParent, and the event nodes above each changed
     * target are told. Never null here; the caller treats null as FALSE.
     */
    public static Boolean requestFocus(FocusTargetNode target) {
        if (!target.isAttached || !target.fetchFocusProperties().canFocus) {
            return Boolean.FALSE;
        }
        // The climb reaches the root so that targets in every branch are collected, not only those
        // above target.
        Node root = target.node;
        while (root.parent != null) {
            root = root.parent;
        }
        List<FocusTargetNode> targets = new ArrayList<>();
        collectTargets(root, targets);
        // An identity map keys the states by node object, whatever equals a node defines.
        Map<FocusTargetNode, UiState> before = new IdentityHashMap<>();
        for (FocusTargetNode t : targets) {
            if (t != target && t.getFocusState() == UiState.Captured) {
                return Boolean.FALSE;
            }
            before.put(t, t.getFocusState());
            t.setFocusState(UiState.Inactive);
        }
        // target is set after every target was reset, so the Inactive it got in the loop does not
        // remain.
        target.setFocusState(UiState.Active);
        // Every target above becomes ActiveParent whatever it was before; targets in other
        // branches stay Inactive.
        for (Node n = target.node.parent; n != null; n = n.parent) {
            FocusTargetNode ancestor = targetOf(n);
            if (ancestor != null) {
                ancestor.setFocusState(UiState.ActiveParent);
            }
        }
        // Only targets whose state changed are refreshed, so asking again for the focused target
        // tells no event node.
        for (FocusTargetNode t : targets) {
            if (before.get(t) != t.getFocusState()) {
                refreshFocusEventNodes(t);
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Drops focus from target and the targets above it, as a forced clear does. Only the event nodes
     * above the ancestors are told here: the caller refreshes those of target itself.
     */
    public static void clearFocus(FocusTargetNode target) {
        // target becomes Inactive even when it was Captured.
        target.setFocusState(UiState.Inactive);
        for (Node n = target.node.parent; n != null; n = n.parent) {
            FocusTargetNode ancestor = targetOf(n);
            // Ancestors that are already Inactive are neither changed nor refreshed.
            if (ancestor != null && ancestor.getFocusState() != UiState.Inactive) {
                ancestor.setFocusState(UiState.Inactive);
                refreshFocusEventNodes(ancestor);
            }
        }
    }

    /**
     * The state an event node reports: that of the first target below it, in each branch, that has
     * focus or contains it; Inactive when there is none.
     */
    public static UiState getFocusState(FocusEventModifier eventNode) {
        // An event node that is not a Node throws ClassCastException here.
        UiState state = focusedBelow(((Node) eventNode).node);
        return state != null ? state : UiState.Inactive;
    }

    /**
     * Tells each event node above target, up to the previous focus target, the state it now
     * observes.
     */
    public static void refreshFocusEventNodes(FocusTargetNode target) {
        // The walk stops at the first target above; its own event nodes are refreshed when that
        // target changes.
        for (Node n = target.node.parent; n != null && targetOf(n) == null; n = n.parent) {
            if (n instanceof FocusEventModifier) {
                FocusEventModifier eventNode = (FocusEventModifier) n;
                eventNode.onFocusEvent(getFocusState(eventNode));
            }
        }
    }

    /** The focus target a node is, or the first one it delegates to; null if none. */
    static FocusTargetNode targetOf(Node node) {
        if (node instanceof FocusTargetNode) {
            return (FocusTargetNode) node;
        }
        if (node instanceof DelegatingNode) {
            // Only the delegate chain is searched, and the first target found wins; delegates of
            // delegates are not searched.
            for (Node d = ((DelegatingNode) node).delegate; d != null; d = d.child) {
                if (d instanceof FocusTargetNode) {
                    return (FocusTargetNode) d;
                }
            }
        }
        return null;
    }

    // The branches below node: the rest of its chain, or the child layouts when it is the last.
    private static UiState focusedBelow(Node node) {
        // A chain end with no layout children gives an empty list, and the search returns null.
        List<Node> branches = node.child != null ? Collections.singletonList(node.child) : node.layoutChildren;
        for (Node n : branches) {
            // A target ends the search in that branch whether it holds focus or not.
            while (targetOf(n) == null && n.child != null) {
                n = n.child;
            }
            FocusTargetNode target = targetOf(n);
            // A target without focus gives null for its branch, so nothing below it is examined.
            UiState state = target == null ? focusedBelow(n)
                    : target.getFocusState().hasFocus() ? target.getFocusState() : null;
            if (state != null) {
                return state;
            }
        }
        return null;
    }

    private static void collectTargets(Node head, List<FocusTargetNode> out) {
        // Each chain's own targets come before those of its layout children, depth first.
        for (Node n = head; n != null; n = n.child) {
            FocusTargetNode target = targetOf(n);
            if (target != null) {
                out.add(target);
            }
        }
        for (Node child : head.layoutChildren) {
            collectTargets(child, out);
        }
    }
}
