// Stands for Compose UI graphics names the screens use: Color.Black and SolidColor (value-class parameters).
package graphics

object Color {
  @JvmField val black: Long = androidx.compose.ui.graphics.Color.Black.value.toLong()
}

class SolidColor(color: Long) {
  val brush = androidx.compose.ui.graphics.SolidColor(androidx.compose.ui.graphics.Color(color.toULong()))
}
