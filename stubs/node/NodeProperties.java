// Stands for ComposeUiNode.Companion's constructor and setters (measure policy, locals, key hash, modifier).
package node;

import androidx.compose.ui.node.ComposeUiNode;

public final class NodeProperties {
    private static final ComposeUiNode.Companion NODE = ComposeUiNode.Companion;
    public static final NodeFactory nodeFactory = new NodeFactory(NODE.getConstructor());
    public static final NodeSetter setMeasurePolicy = new NodeSetter(NODE.getSetMeasurePolicy());
    public static final NodeSetter setCompositionLocalMap = new NodeSetter(NODE.getSetResolvedCompositionLocals());
    public static final NodeSetter setCompositeKeyHash = new NodeSetter(NODE.getSetCompositeKeyHash());
    public static final NodeSetter setModifier = new NodeSetter(NODE.getSetModifier());

    private NodeProperties() {}
}
