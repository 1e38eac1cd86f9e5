// Stands for androidx.compose.ui.node's NodeChain and DelegatableNodeKt helpers (pop, addLayoutNodeChildren), with layouts reduced to linked chains.
package node;

import java.util.List;

import modifier.Node;
import runtime.MutableVector;

public final class NodeChain {
    /** The last node on the stack, removed, or null when there is none. */
    public static Node pop(MutableVector stack) {
        return stack == null || !stack.isNotEmpty() ? null : (Node) stack.removeAt(stack.size - 1);
    }

    /** Pushes the head node of each child layout, last child first, so the first child is popped first. */
    public static void addChildren(MutableVector stack, Node node) {
        List<Node> children = node.layoutChildren;
        for (int i = children.size() - 1; i >= 0; i--) {
            stack.add(children.get(i));
        }
    }

    /**
     * Builds a layout from its modifier nodes (head first) under the layout holding parent, or as a
     * root when parent is null, attaches it the way the owner attaches a new layout, and returns its
     * head node.
     */
    public static Node layout(Node parent, Node... nodes) {
        int aggregate = 0;
        for (int i = nodes.length - 1; i >= 0; i--) {
            Node n = nodes[i];
            aggregate |= n.kindSet;
            n.aggregateChildKindSet = aggregate;
            n.child = i + 1 < nodes.length ? nodes[i + 1] : null;
            n.parent = i > 0 ? nodes[i - 1] : tail(parent);
            n.layoutChildren = nodes[0].layoutChildren;
            attach(n, true);
        }
        if (parent != null) {
            parent.layoutChildren.add(nodes[0]);
        }
        return nodes[0];
    }

    /** Sets isAttached on a node and its delegates (the owner does so when a layout attaches or detaches). */
    public static void attach(Node node, boolean attached) {
        // This only sets the flag, where Compose's attach also runs onAttach for each node.
        node.isAttached = attached;
        for (Node d = node instanceof DelegatingNode ? ((DelegatingNode) node).delegate : null; d != null; d = d.child) {
            d.isAttached = attached;
            d.parent = node.parent;
        }
    }

    private static Node tail(Node node) {
        while (node != null && node.child != null) {
            node = node.child;
        }
        return node;
    }
}
