// Stands for Compose UI's vector PathBuilder: collects real PathNodes in nodes.
package path

import androidx.compose.ui.graphics.vector.PathNode

@Suppress("UNUSED_PARAMETER")
class PathBuilder(capacity: Int) {
  @JvmField val nodes = ArrayList<Any>()

  fun moveTo(x: Float, y: Float) = nodes.add(PathNode.MoveTo(x, y))

  fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = nodes.add(PathNode.CurveTo(x1, y1, x2, y2, x3, y3))

  fun curveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) =
    nodes.add(PathNode.RelativeCurveTo(dx1, dy1, dx2, dy2, dx3, dy3))

  fun reflectiveCurveToRelative(dx1: Float, dy1: Float, dx2: Float, dy2: Float) =
    nodes.add(PathNode.RelativeReflectiveCurveTo(dx1, dy1, dx2, dy2))

  fun horizontalLineToRelative(dx: Float) = nodes.add(PathNode.RelativeHorizontalTo(dx))

  fun close() = nodes.add(PathNode.Close)
}
