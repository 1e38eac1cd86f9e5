// Stands for androidx.compose.ui.node.DelegatableNode: anything that sits in, or is delegated from, a modifier chain.
package node;

public interface DelegatableNode {
}
