// Stands for androidx.compose.ui.layout's LayoutCoordinatesKt helpers: findRootCoordinates and boundsInWindow.
package layout

import androidx.compose.ui.geometry.Rect

/** The root coordinator of the tree holding coordinator. */
fun findRootCoordinates(coordinator: NodeCoordinator): NodeCoordinator {
    var node = coordinator.layoutNode
    while (true) node = node.parent ?: return node.coordinator
}

/** Bounds in the window: clipped bounds in the root, moved by where the root sits in the window. */
fun NodeCoordinator.boundsInWindow(): Rect {
    val root = findRootCoordinates(this)
    return root.boundsOf(this, clipBounds = true).translate(root.left, root.top)
}
