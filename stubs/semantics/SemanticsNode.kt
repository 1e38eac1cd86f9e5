// Stands for androidx.compose.ui.semantics' SemanticsNodeKt LayoutNode helpers: outerMergingSemantics and SemanticsNode(layoutNode, mergingEnabled) (toSemanticsNode).
package semantics

import layout.LayoutNode
import modifier.SemanticsModifierNode
import ui.semantics.SemanticsConfiguration
import ui.semantics.SemanticsTreeNode

/** The outermost semantics node of the layout that merges its descendants, or null. */
fun outerMergingSemantics(layoutNode: LayoutNode): SemanticsModifierNode? =
    layoutNode.nodes.semantics.firstOrNull { it.shouldMergeDescendantSemantics }

/** The semantics node of a layout that has semantics. */
fun LayoutNode.toSemanticsNode(useMergedTree: Boolean): SemanticsTreeNode =
    SemanticsTreeNode(nodes.head, useMergedTree, this, semanticsConfiguration ?: SemanticsConfiguration())
