// Stands for Compose foundation's Modifier.background(color, shape), whose JVM name is mangled (it takes a
// Color): the colour comes as its Long value.
package foundation

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

fun background(modifier: Modifier, color: Long, shape: Any?): Modifier = modifier.background(Color(color.toULong()), shape as Shape)
