// Stands for androidx.compose.ui.node.DelegatingNode: a node whose work is done by delegates linked through child.
package node;

import modifier.Node;

public class DelegatingNode extends Node {
    public Node delegate;

    /** Adds a delegate in front of the others; this node then also counts as every kind of it. */
    public <T extends Node> T delegate(T delegateNode) {
        // Unlike Compose, the new delegate is not attached here when this node is already
        // attached.
        delegateNode.node = this;
        delegateNode.child = delegate;
        delegate = delegateNode;
        kindSet |= delegateNode.kindSet;
        aggregateChildKindSet |= delegateNode.kindSet;
        return delegateNode;
    }
}
