// Stands for Compose foundation-layout's Dp modifiers heightIn, padding and width, whose JVM names are mangled
// (they take Dp): each size comes as a Float of dp.
@file:JvmName("LayoutModifiers")

package layout

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The dialog text's height limit, in dp. */
fun heightIn(maxHeight: Float): Modifier = Modifier.heightIn(max = maxHeight.dp)

fun padding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)

fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
