// Stands for the Material 3 names the screens use (Text, Icon, Surface, the colour scheme local, the icon
// spacing). Text, Icon and Surface have mangled JVM names, so each adapter is a plain function that resolves
// the caller's default mask per material3's parameter layout and runs the real composable in the caller's
// composer; the colours and the icon spacing are value classes, handed to Java as Long and Float.
package material

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.vector.ImageVector

@Suppress("UNCHECKED_CAST")
private fun Composer.runComposable(body: @Composable () -> Unit) = (body as (Composer, Int) -> Unit).invoke(this, 0)

private fun Int.bit(i: Int) = this and (1 shl i) != 0

private fun colorOf(value: Long) = Color(value.toULong())

// A raw TextUnit: the unit type in bits 32-39 (1 sp, 2 em), the float in the low 32 bits.
private fun textUnit(raw: Long): TextUnit {
  val value = Float.fromBits(raw.toInt())
  return when ((raw ushr 32).toInt() and 0xff) {
    1 -> value.sp
    2 -> value.em
    else -> TextUnit.Unspecified
  }
}

object TextKt {
  /** defaults: material3 Text's mask (modifier 1, color 2, fontSize 3, fontWeight 5, letterSpacing 7,
   *  textDecoration 8, lineHeight 10, overflow 11, softWrap 12, maxLines 13, minLines 14, style 16). */
  @JvmStatic
  fun Text(
    text: String, modifier: Any?, color: Long, fontSize: Long, fontWeight: Any?, letterSpacing: Long, textDecoration: Any?,
    lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: Any?,
    composer: Composer, changed: Int, defaults: Int,
  ) = composer.runComposable {
    androidx.compose.material3.Text(
      text,
      modifier = if (defaults.bit(1)) Modifier else modifier as Modifier,
      color = if (defaults.bit(2)) Color.Unspecified else colorOf(color),
      fontSize = if (defaults.bit(3)) TextUnit.Unspecified else textUnit(fontSize),
      fontWeight = if (defaults.bit(5)) null else fontWeight as FontWeight?,
      letterSpacing = if (defaults.bit(7)) TextUnit.Unspecified else textUnit(letterSpacing),
      textDecoration = if (defaults.bit(8)) null else textDecoration as TextDecoration?,
      lineHeight = if (defaults.bit(10)) TextUnit.Unspecified else textUnit(lineHeight),
      overflow = if (defaults.bit(11)) TextOverflow.Clip else listOf(TextOverflow.Clip, TextOverflow.Ellipsis, TextOverflow.Visible)[overflow - 1],
      softWrap = defaults.bit(12) || softWrap,
      maxLines = if (defaults.bit(13)) Int.MAX_VALUE else maxLines,
      minLines = if (defaults.bit(14)) 1 else minLines,
      style = if (defaults.bit(16)) LocalTextStyle.current else style as TextStyle,
    )
  }
}

object IconKt {
  /** defaults: material3 Icon's mask (modifier 2, tint 3); the modifier is not passed. */
  @JvmStatic
  fun Icon(image: ImageVector, contentDescription: String?, tint: Long, composer: Composer, changed: Int, defaults: Int) = composer.runComposable {
    androidx.compose.material3.Icon(image, contentDescription, tint = if (defaults.bit(3)) LocalContentColor.current else colorOf(tint))
  }
}

object SurfaceKt {
  /** defaults: material3 Surface's mask (modifier 0, shape 1, color 2, tonalElevation 4); content colour,
   *  shadow elevation and border are not passed and keep their defaults. */
  @JvmStatic
  fun Surface(modifier: Any?, shape: Any?, color: Long, elevation: Float, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int) =
    composer.runComposable {
      val surface = if (defaults.bit(2)) androidx.compose.material3.MaterialTheme.colorScheme.surface else colorOf(color)
      androidx.compose.material3.Surface(
        modifier = if (defaults.bit(0)) Modifier else modifier as Modifier,
        shape = if (defaults.bit(1)) RectangleShape else shape as Shape,
        color = surface,
        contentColor = contentColorFor(surface),
        tonalElevation = if (defaults.bit(4)) 0.dp else elevation.dp,
      ) { content.invoke(currentComposer, 0) }
    }
}

/** The colours the screens read from the theme (ARGB as Color.value). */
class ColorScheme(scheme: androidx.compose.material3.ColorScheme) {
  @JvmField val background: Long = scheme.background.value.toLong()
  @JvmField val surface: Long = scheme.surface.value.toLong()
}

object ColorSchemeKt {
  @JvmField val LocalColorScheme = staticCompositionLocalOf { ColorScheme(lightColorScheme()) }
}

object ButtonDefaults {
  /** The gap between a button's icon and its label, in dp. */
  @JvmField val IconSpacing: Float = androidx.compose.material3.ButtonDefaults.IconSpacing.value
}
