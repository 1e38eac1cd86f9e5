package ui.semantics

import modifier.SemanticsModifierNode

/**
 * The semantics node of a fake child: it writes the given properties and belongs to no layout.
 */
class FakeSemanticsModifierNode(val properties: SemanticsPropertyReceiver.() -> Unit) : SemanticsModifierNode() {
    /**
     * The lambda writes into whichever receiver this node is applied to.
     */
    override fun SemanticsPropertyReceiver.applySemantics() {
        properties()
    }
}
