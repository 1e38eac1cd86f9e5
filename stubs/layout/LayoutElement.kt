// Stands for a foundation-layout modifier element whose kind (3) is not known: it adds nothing to the chain.
package layout

import androidx.compose.ui.Modifier

@Suppress("UNUSED_PARAMETER")
class LayoutElement(kind: Int, flags: Int) : Modifier by Modifier
