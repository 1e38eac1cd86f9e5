// Stands for Compose UI's ComposeUiNode (only its Companion is touched).
package node;

public final class ComposeUiNode {
    public static final Object Companion = androidx.compose.ui.node.ComposeUiNode.Companion;

    private ComposeUiNode() {}
}
