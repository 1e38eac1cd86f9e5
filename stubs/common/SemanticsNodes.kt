// Stands for androidx.compose.ui.semantics' LayoutNode helpers: outerMergingSemantics (findModifierCoordinator) and SemanticsNode(layoutNode, mergingEnabled).
package common

import layout.LayoutNode
import modifier.SemanticsModifierNode
import ui.semantics.SemanticsConfiguration
import ui.semantics.SemanticsTreeNode

/** The outermost semantics node of the layout that merges its descendants, or null. */
fun findModifierCoordinator(layoutNode: LayoutNode): SemanticsModifierNode? =
    layoutNode.nodes.semantics.firstOrNull { it.shouldMergeDescendantSemantics }

/** The semantics node of a layout that has semantics. */
fun LayoutNode.toSemanticsNode(useMergedTree: Boolean): SemanticsTreeNode =
    SemanticsTreeNode(nodes.head, useMergedTree, this, semanticsConfiguration ?: SemanticsConfiguration())
