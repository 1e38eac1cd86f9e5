// Stands for Compose foundation-layout's ColumnMeasurePolicy: the real column policy under its own type.
package layout

import androidx.compose.ui.layout.MeasurePolicy

class ColumnMeasurePolicy(private val policy: MeasurePolicy) : MeasurePolicy by policy {
  override fun equals(other: Any?) = other is ColumnMeasurePolicy && other.policy == policy

  override fun hashCode() = policy.hashCode()
}
