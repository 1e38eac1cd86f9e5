package ui.semantics

/** Combines the value a merging node already has (null if none) with a descendant's value. */
fun interface SemanticsMerger {
    fun merge(parentValue: Any?, childValue: Any?): Any?
}

/**
 * A semantics property. By default a merging node keeps its own value and takes none from its
 * descendants.
 */
class SemanticsPropertyKey<T>(
    val name: String,
    val merger: SemanticsMerger = SemanticsMerger { parentValue, _ -> parentValue },
) {
    override fun toString() = "SemanticsPropertyKey: $name"
}

/** Where semantics properties are written. */
interface SemanticsPropertyReceiver {
    operator fun <T> set(key: SemanticsPropertyKey<T>, value: T)
}

/** An action offered to accessibility services, with the label they show for it. */
class AccessibilityAction<T>(val label: String?, val action: T?) {
    override fun equals(other: Any?) =
        other is AccessibilityAction<*> && label == other.label && action == other.action

    /**
     * A null label and a null action hash to 0, matching equals, which treats two nulls as equal.
     */
    override fun hashCode() = 31 * (label?.hashCode() ?: 0) + (action?.hashCode() ?: 0)

    override fun toString() = "AccessibilityAction(label=$label, action=$action)"
}

enum class Orientation { Vertical, Horizontal }

object SemanticsProperties {
    /** Descriptions read out for the node; a merging node lists its descendants' after its own. */
    val ContentDescription = SemanticsPropertyKey<List<String>>("ContentDescription") { parentValue, childValue ->
        @Suppress("UNCHECKED_CAST")
        (parentValue as List<String>?)?.plus(childValue as List<String>) ?: childValue
    }

    /**
     * No merger is given, so a merging node keeps its own action and drops its descendants'.
     */
    val CustomActions = SemanticsPropertyKey<AccessibilityAction<*>>("CustomActions")
}

/** Sets the node's description to this one text. */
fun SemanticsPropertyReceiver.setTextProperty(text: String) {
    // Replaces any earlier list; only merging joins lists, ["a"] then ["b"] giving ["a", "b"].
    this[SemanticsProperties.ContentDescription] = listOf(text)
}

/** Offers action as the node's custom action for scrolling along orientation. */
fun SemanticsPropertyReceiver.scrollByAxis(orientation: Orientation, action: Any?) {
    // The orientation's name becomes the label, for example "Horizontal".
    this[SemanticsProperties.CustomActions] = AccessibilityAction(orientation.name, action)
}
