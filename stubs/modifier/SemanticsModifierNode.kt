// Stands for androidx.compose.ui.node.SemanticsModifierNode on its Modifier.Node: a modifier node that writes semantics for its layout.
package modifier

import layout.NodeCoordinator
import ui.semantics.SemanticsPropertyReceiver

abstract class SemanticsModifierNode {
    open val shouldMergeDescendantSemantics: Boolean get() = false
    open val shouldClearDescendantSemantics: Boolean get() = false

    /** The coordinator of the layout the node was added to; null while it belongs to none. */
    var coordinator: NodeCoordinator? = null

    abstract fun SemanticsPropertyReceiver.applySemantics()
}
