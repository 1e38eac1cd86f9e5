// Stands for Compose foundation's Modifier.background (R8 name).
@file:JvmName("a_2")

package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

fun a(modifier: Modifier, color: Long, shape: Any?): Modifier = modifier.background(Color(color.toULong()), shape as Shape)
