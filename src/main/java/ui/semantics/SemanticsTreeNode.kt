package ui.semantics

import semantics.outerMergingSemantics
import semantics.toSemanticsNode
import androidx.compose.ui.geometry.Rect
import layout.LayoutNode
import layout.NodeCoordinator
import layout.find
import modifier.SemanticsModifierNode
import layout.boundsInWindow
import layout.findRootCoordinates

/**
 * Represents a "virtualized" SemanticsNode. This means that it may have different parents and
 * children from what is currently being composed, in order to merge layout nodes that have
 * merging semantics configuration.
 */
class SemanticsTreeNode(
    val outerSemanticsNode: SemanticsModifierNode,
    val useMergedTree: Boolean,
    val layoutNode: LayoutNode,
    val unmergedConfig: SemanticsConfiguration
) {
    var parent: SemanticsTreeNode? = null
    var isFake = false


    // fake nodes get an id offset from this node's id and keep this node as their parent
    fun createFakeNode(action: AccessibilityAction<*>?, lambda: SemanticsPropertyReceiver.() -> Unit): SemanticsTreeNode {
        // Merging and clearing start off, so the fake node carries only what the lambda writes
        // into this config.
        val structuralInfoConfiguration = SemanticsConfiguration()
        structuralInfoConfiguration.isMergingSemanticsOfDescendants = false
        structuralInfoConfiguration.isClearingSemantics = false

        lambda(structuralInfoConfiguration)

        // Worked example: for id 5 the fake node gets 1_000_000_005 with an action and
        // 2_000_000_005 without one, so the two fake children of one node never share an id.
        return SemanticsTreeNode(
            outerSemanticsNode = FakeSemanticsModifierNode(lambda),
            useMergedTree = false,
            layoutNode = LayoutNode(
                semanticsId = id + if (action != null) 1_000_000_000 else 2_000_000_000,
                isVirtual = true
            ),
            unmergedConfig = structuralInfoConfiguration
        ).also {
            // isFake makes getChildrenList return nothing and makes getCoordinator borrow the
            // creator's coordinator. The parent set here makes findMergingParent return the
            // creator directly.
            it.isFake = true
            it.parent = this
        }
    }


    fun getBoundsInRoot(): Rect {
        return getCoordinator()?.takeIf { it.layoutNode.isAttached }?.let {
            findRootCoordinates(it).boundsOf(it, clipBounds = true)
        } ?: Rect.Zero
    }


    fun getBoundsInWindow(): Rect {
        return getCoordinator()?.takeIf { it.layoutNode.isAttached }?.let { it.boundsInWindow() } ?: Rect.Zero
    }

    fun getCoordinator(): NodeCoordinator? {
        // A fake node's LayoutNode is virtual, so its bounds come from the node it was created
        // from.
        if (isFake) {
            return findMergingParent()?.getCoordinator()
        }
        val semanticsNode = outerMergingSemantics(layoutNode) ?: outerSemanticsNode
        return find(semanticsNode, 8)
    }

    /**
     * Config that includes all merged children
     */
    fun getMergedConfig(): SemanticsConfiguration {
        // Merging goes into a fresh copy so unmergedConfig is never changed. The non-merging
        // branch returns the same object, so callers must not mutate it.
        return if (isMergingSemanticsOfDescendants()) {
            val copy = SemanticsConfiguration()
            copy.isMergingSemanticsOfDescendants = unmergedConfig.isMergingSemanticsOfDescendants
            copy.isClearingSemantics = unmergedConfig.isClearingSemantics
            copy.props.putAll(unmergedConfig.props)
            mergeConfigFromChildren(copy)
            copy
        } else {
            unmergedConfig
        }
    }

    fun findMergingParent(): SemanticsTreeNode? {
        // a fake node returns the node it was created from
        parent?.let { return it }

        var parent: LayoutNode? = null

        // with a merged tree, first look for a parent that merges the semantics of its descendants
        if (useMergedTree) {
            // The search starts at the parent, so this node's own merging flag never makes it its
            // own merging parent.
            var outerSemantics: LayoutNode? = layoutNode.parent
            while (outerSemantics != null) {
                if (outerSemantics.semanticsConfiguration?.isMergingSemanticsOfDescendants == true) {
                    parent = outerSemantics
                    break
                }
                outerSemantics = outerSemantics.parent
            }
        }

        // if no parent with merging semantics, then look for regular semantics
        if (parent == null) {
            var outerWrapperParent: LayoutNode? = layoutNode.parent
            while (outerWrapperParent != null) {
                if (outerWrapperParent.nodes.has(8)) {
                    parent = outerWrapperParent
                    break
                }
                outerWrapperParent = outerWrapperParent.parent
            }
        }

        // if we still don't have one, then we must be the root node
        if (parent == null) return null

        // we found a parent, so return the semantics node corresponding to it
        return parent.toSemanticsNode(useMergedTree = useMergedTree)
    }

    // the config of this node alone, without anything merged from its children
    fun unmergedConfig(): SemanticsConfiguration = unmergedConfig

    val id = layoutNode.semanticsId

    fun hasNoMergedAncestor(): Boolean {
        // Fake nodes and nodes with real or fake children are never reported. Only ancestors'
        // merging flags are checked after that.
        if (isFake || getChildren(mergingEnabled = false, viewOnly = true).isNotEmpty()) return false

        var current: LayoutNode? = layoutNode.parent
        while (current != null) {
            if (current.semanticsConfiguration?.isMergingSemanticsOfDescendants == true) return false
            current = current.parent
        }
        return true
    }

    /**
     * If [mergingEnabled] is false, a node that clears semantics has no children.
     * If [viewOnly] is true, fake nodes for the action and the content description are added.
     */
    fun getChildren(mergingEnabled: Boolean = !useMergedTree, viewOnly: Boolean = false): List<SemanticsTreeNode> {
        // With the default arguments this applies only outside the merged tree. In the merged tree
        // a clearing node still lists its children.
        if (!mergingEnabled && unmergedConfig.isClearingSemantics) return emptyList()

        return if (isMergingSemanticsOfDescendants()) {
            ArrayList<SemanticsTreeNode>().also { collectMergedDescendants(it) }
        } else {
            getChildrenList(viewOnly)
        }
    }

    fun isMergingSemanticsOfDescendants(): Boolean {
        return useMergedTree && unmergedConfig.isMergingSemanticsOfDescendants
    }

    fun collectMergedDescendants(list: ArrayList<SemanticsTreeNode>) {
        for (child in getChildrenList(viewOnly = false)) {
            when {
                // A merging child is added whole and not descended into. A clearing child is
                // dropped with its subtree. Any other child is passed through to its own children.
                child.isMergingSemanticsOfDescendants() -> list.add(child)
                !child.unmergedConfig.isClearingSemantics -> child.collectMergedDescendants(list)
            }
        }
    }

    fun getChildrenList(viewOnly: Boolean): List<SemanticsTreeNode> {
        if (isFake) return emptyList()

        val children = ArrayList<SemanticsTreeNode>()
        collectSemanticsNodes(layoutNode, children)

        if (viewOnly) {
            val action = unmergedConfig.getOrNull(SemanticsProperties.CustomActions)
            // The custom-actions node is appended only when this node merges and has real
            // children.
            if (action != null && unmergedConfig.isMergingSemanticsOfDescendants && children.isNotEmpty()) {
                children.add(createFakeNode(action) { scrollByAxis(Orientation.Vertical, action.action) })
            }
            if (unmergedConfig.contains(SemanticsProperties.ContentDescription)
                && children.isNotEmpty()
                && unmergedConfig.isMergingSemanticsOfDescendants
            ) {
                unmergedConfig.getOrNull(SemanticsProperties.ContentDescription)?.firstOrNull()?.let {
                    // It is inserted at index 0 so the description comes before the real children.
                    // Only the first description is used.
                    children.add(0, createFakeNode(null) { setTextProperty(it) })
                }
            }
        }

        return children
    }

    // attached children with semantics become nodes, the others are searched through
    fun collectSemanticsNodes(node: LayoutNode, list: ArrayList<SemanticsTreeNode>) {
        node.foldedChildren().let {
            for (i in 0 until it.size) {
                val child = it[i]
                // A detached or deactivated child is skipped together with its whole subtree.
                if (child.isAttached && !child.isDeactivated) {
                    when {
                        child.nodes.has(8) -> list.add(child.toSemanticsNode(useMergedTree = useMergedTree))
                        else -> collectSemanticsNodes(child, list)
                    }
                }
            }
        }
    }

    fun mergeConfigFromChildren(copyTo: SemanticsConfiguration) {
        // A clearing node contributes nothing from its descendants.
        if (unmergedConfig.isClearingSemantics) return

        for (child in getChildrenList(viewOnly = false)) {
            // A child that merges its own descendants keeps them to itself, so its whole subtree
            // is skipped.
            if (child.isMergingSemanticsOfDescendants()) continue

            for ((key, value) in child.unmergedConfig.props) {
                val src = copyTo.props
                val existing = src[key]
                val merged = key.merger.merge(existing, value)
                // When the merger returns null, the existing value stays. For a new key the merger
                // gets a null existing value.
                if (merged != null) src[key] = merged
            }

            // A child's own properties are merged before its descendants', so the merger sees them
            // in depth-first order.
            child.mergeConfigFromChildren(copyTo)
        }
    }
}
