// Stands for Compose UI's ImageVector.Builder and the PathNode kinds the screens add by hand.
package vector

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import graphics.SolidColor

/** mask: Kotlin default bits of the real Builder (bit 5 tintColor, bit 6 tintBlendMode). */
class ImageVectorBuilder(
  name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
  tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, mask: Int,
) {
  private val builder = androidx.compose.ui.graphics.vector.ImageVector.Builder(
    name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight,
    if (mask and 32 != 0) Color.Unspecified else Color(tintColor.toULong()),
    if (mask and 64 != 0) BlendMode.SrcIn else blendModes[tintBlendMode],
    autoMirror,
  )

  fun build() = ImageVector(builder.build())

  companion object {
    // BlendMode's values 0..28 in order (its constructor is internal).
    private val blendModes = with(BlendMode) {
      listOf(Clear, Src, Dst, SrcOver, DstOver, SrcIn, DstIn, SrcOut, DstOut, SrcAtop, DstAtop, Xor, Plus, Modulate,
        Screen, Overlay, Darken, Lighten, ColorDodge, ColorBurn, Hardlight, Softlight, Difference, Exclusion,
        Multiply, Hue, Saturation, Color, Luminosity)
    }

    /** materialPath: one filled path from real PathNodes and the nodes below. */
    @JvmStatic
    fun addPath(builder: ImageVectorBuilder, nodes: List<*>, fill: SolidColor) {
      builder.builder.addPath(nodes.map { if (it is NodeStandIn) it.node else it as PathNode }, fill = fill.brush)
    }
  }
}

abstract class NodeStandIn(val node: PathNode)

class HorizontalTo(x: Float) : NodeStandIn(PathNode.HorizontalTo(x))

class VerticalTo(y: Float) : NodeStandIn(PathNode.VerticalTo(y))

class ReflectiveCurveTo(x1: Float, y1: Float, x2: Float, y2: Float) : NodeStandIn(PathNode.ReflectiveCurveTo(x1, y1, x2, y2))
