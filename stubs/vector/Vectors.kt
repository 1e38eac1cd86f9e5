// Stands for Compose UI's ImageVector.Builder (its constructor and addPath take value classes).
package vector

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import graphics.SolidColor

/** mask: Kotlin default bits of the real Builder (bit 5 tintColor, bit 6 tintBlendMode). */
class ImageVectorBuilder(
  name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
  tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, mask: Int,
) {
  /**
   * A tintBlendMode outside 0..28 throws here, while the real BlendMode accepts any int.
   */
  private val builder = ImageVector.Builder(
    name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight,
    if (mask and 32 != 0) Color.Unspecified else Color(tintColor.toULong()),
    if (mask and 64 != 0) BlendMode.SrcIn else blendModes[tintBlendMode],
    autoMirror,
  )

  fun build(): ImageVector = builder.build()

  companion object {
    // BlendMode's values 0..28 in order (its constructor is internal).
    private val blendModes = with(BlendMode) {
      listOf(Clear, Src, Dst, SrcOver, DstOver, SrcIn, DstIn, SrcOut, DstOut, SrcAtop, DstAtop, Xor, Plus, Modulate,
        Screen, Overlay, Darken, Lighten, ColorDodge, ColorBurn, Hardlight, Softlight, Difference, Exclusion,
        Multiply, Hue, Saturation, Color, Luminosity)
    }

    /** materialPath: one filled path from the nodes. */
    @JvmStatic
    fun addPath(builder: ImageVectorBuilder, nodes: List<PathNode>, fill: SolidColor) {
      builder.builder.addPath(nodes, fill = fill.brush)
    }
  }
}
