// Stands for androidx.compose.ui.node.LayoutNode: a layout in the tree, its semantics modifier nodes and its collapsed semantics.
package layout

import modifier.SemanticsModifierNode
import ui.semantics.SemanticsConfiguration

class LayoutNode(val semanticsId: Int, val isVirtual: Boolean = false) {
    var parent: LayoutNode? = null
        private set
    private val children = ArrayList<LayoutNode>()
    val nodes = Nodes()
    val coordinator = NodeCoordinator(this)
    var isAttached = true
    var isDeactivated = false

    /** The semantics modifier nodes of this layout, outermost first. */
    inner class Nodes {
        val semantics = ArrayList<SemanticsModifierNode>()
        val head: SemanticsModifierNode get() = semantics.first()

        /** Whether any node is of the kind in mask (8 = semantics, the only kind kept here). */
        fun has(mask: Int) = mask and 8 != 0 && semantics.isNotEmpty()

        fun add(node: SemanticsModifierNode) {
            node.coordinator = coordinator
            semantics.add(node)
        }
    }

    /** Every semantics node's properties in one configuration; null when the layout has none. */
    val semanticsConfiguration: SemanticsConfiguration?
        get() = if (!nodes.has(8)) null else SemanticsConfiguration().also { config ->
            for (node in nodes.semantics) {
                if (node.shouldMergeDescendantSemantics) config.isMergingSemanticsOfDescendants = true
                if (node.shouldClearDescendantSemantics) config.isClearingSemantics = true
                with(node) { config.applySemantics() }
            }
        }

    fun foldedChildren(): List<LayoutNode> = children

    fun insert(child: LayoutNode) {
        child.parent = this
        children.add(child)
    }
}
