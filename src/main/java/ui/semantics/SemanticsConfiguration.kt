package ui.semantics

/**
 * The semantics properties of one node, and whether it merges its descendants' properties into
 * its own or clears them.
 */
class SemanticsConfiguration : SemanticsPropertyReceiver {
    /**
     * LinkedHashMap keeps the order keys were first set; setting a key again keeps its place.
     */
    val props: MutableMap<SemanticsPropertyKey<*>, Any?> = LinkedHashMap()
    var isMergingSemanticsOfDescendants = false
    var isClearingSemantics = false

    override fun <T> set(key: SemanticsPropertyKey<T>, value: T) {
        props[key] = value
    }

    operator fun <T> contains(key: SemanticsPropertyKey<T>): Boolean = props.containsKey(key)

    /**
     * Null both for an absent key and for a stored null; contains tells them apart.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getOrNull(key: SemanticsPropertyKey<T>): T? = props[key] as T?
}
