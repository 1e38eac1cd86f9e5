// Stands for androidx.compose.ui.unit.Constraints' getters on the packed value: getMinWidth, getMinHeight, read by the real class.
@file:JvmName("Constraints")

package units

import androidx.compose.ui.unit.Constraints

fun getMinWidth(constraints: Long): Int = Constraints(constraints).minWidth

fun getMinHeight(constraints: Long): Int = Constraints(constraints).minHeight
