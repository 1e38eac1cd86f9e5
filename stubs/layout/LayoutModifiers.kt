// Stands for Compose foundation-layout's size and padding modifiers (R8 name) that take Dp: heightIn, padding, width.
@file:JvmName("b_2")

package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The dialog text's height limit, in dp. */
fun d(maxHeight: Float): Modifier = Modifier.heightIn(max = maxHeight.dp)

fun h(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)

fun k(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
