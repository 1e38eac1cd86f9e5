// Stands for androidx.compose.ui.unit.Constraints' getters (R8 name): h = minWidth, g = minHeight, read by the real class.
@file:JvmName("a_2")

package J0

import androidx.compose.ui.unit.Constraints

fun h(constraints: Long): Int = Constraints(constraints).minWidth

fun g(constraints: Long): Int = Constraints(constraints).minHeight
