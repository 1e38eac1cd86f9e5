// Stands for androidx.compose.ui.node.NodeCoordinator: where a layout sits (left, top in its parent) and its size.
package layout

import androidx.compose.ui.geometry.Rect

class NodeCoordinator(val layoutNode: LayoutNode) {
    var left = 0f
    var top = 0f
    var width = 0f
    var height = 0f

    /** localBoundingBoxOf: other's bounds in this (root) coordinator, clipped to each ancestor when clipBounds. */
    fun boundsOf(other: NodeCoordinator, clipBounds: Boolean): Rect {
        var bounds = Rect(0f, 0f, other.width, other.height)
        var node: LayoutNode? = other.layoutNode
        while (node != null && node !== layoutNode) {
            val c = node.coordinator
            bounds = bounds.translate(c.left, c.top)
            val parent = node.parent ?: break
            if (clipBounds) bounds = bounds.intersect(Rect(0f, 0f, parent.coordinator.width, parent.coordinator.height))
            node = parent
        }
        return bounds
    }
}

/** requireCoordinator(kind): the coordinator the node was added under. */
fun find(node: modifier.SemanticsModifierNode, kind: Int): NodeCoordinator? = node.coordinator
