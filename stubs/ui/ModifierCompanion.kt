// Stands for Compose UI's Modifier.Companion, the empty modifier.
package ui

import androidx.compose.ui.Modifier

object ModifierCompanion : Modifier by Modifier
