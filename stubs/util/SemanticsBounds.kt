// Stands for androidx.compose.ui.layout's LayoutCoordinates helpers: findRootCoordinates (semanticsOf) and boundsInWindow.
package util

import androidx.compose.ui.geometry.Rect
import layout.NodeCoordinator

/** The root coordinator of the tree holding coordinator. */
fun semanticsOf(coordinator: NodeCoordinator): NodeCoordinator {
    var node = coordinator.layoutNode
    while (true) node = node.parent ?: return node.coordinator
}

/** Bounds in the window: clipped bounds in the root, moved by where the root sits in the window. */
fun NodeCoordinator.boundsInWindow(): Rect {
    val root = semanticsOf(this)
    return root.boundsOf(this, clipBounds = true).translate(root.left, root.top)
}
