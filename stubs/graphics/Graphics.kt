// Stands for Compose UI graphics names the screens use: Color.Black, SolidColor and RectangleShape.
package graphics

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object Color {
  @JvmField val black: Long = androidx.compose.ui.graphics.Color.Black.value.toLong()
}

class SolidColor(color: Long) {
  val brush = androidx.compose.ui.graphics.SolidColor(androidx.compose.ui.graphics.Color(color.toULong()))
}

object Shapes {
  @JvmField val rectangle: Shape = RectangleShape
}
