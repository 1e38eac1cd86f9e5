// Stands for androidx.compose.ui.Modifier.Node: one node of a layout's modifier chain, with the fields the inlined walks read.
package modifier;

import java.util.ArrayList;
import java.util.List;

import node.DelegatableNode;

public class Node implements DelegatableNode {
    /** The node that owns this one: itself, or the delegating node it was handed to. */
    public Node node = this;
    public boolean isAttached;
    /** Node kinds this node is (1024 = focus target). */
    public int kindSet;
    /** kindSet of this node and every node after it in the same chain. */
    public int aggregateChildKindSet;
    /** Next node in the chain (toward the layout's content), or the next delegate of a delegating node. */
    public Node child;
    /** The node an ancestor walk visits next: the previous node in the chain, or the parent layout's last node. */
    public Node parent;
    /** Head nodes of the child layouts, one list shared by every node of a chain. */
    public List<Node> layoutChildren = new ArrayList<>();
}
