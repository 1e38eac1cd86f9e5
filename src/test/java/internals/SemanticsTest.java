/*
 * Builds a small layout tree, each layout holding one Fixtures.Semantics node and fixed geometry,
 * turns layouts into semantics nodes in merged or unmerged mode, and checks merged configurations,
 * child lists, fake children, bounds and merging-parent lookup. The fields rebuild the tree for
 * every test, so changes such as deactivating d stay within one test.
 */
package internals;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.compose.ui.geometry.Rect;
import semantics.SemanticsNodeKt;
import internals.Fixtures.Semantics;
import layout.LayoutNode;
import ui.semantics.*;

@RunWith(RobolectricTestRunner.class)
public class SemanticsTest {
    private static final SemanticsProperties P = SemanticsProperties.INSTANCE;
    // root (merges, "Connect") > a ("now"), b > c ("C"), d (deactivated), e (merges)
    private final LayoutNode root = layout(null, 1, new Semantics(true, false, "Connect"), 100, 50);
    private final LayoutNode a = layout(root, 2, new Semantics(false, false, "now"), 200, 10);
    private final LayoutNode b = layout(root, 3, new Semantics(false, false, null), 5, 5);
    private final LayoutNode c = layout(b, 4, new Semantics(false, false, "C"), 5, 5);
    private final LayoutNode d = layout(root, 5, new Semantics(false, false, "hidden"), 1, 1);
    private final LayoutNode e = layout(root, 6, new Semantics(true, false, "E"), 1, 1);

    /**
     * Root is placed at (10, 20) and every other layout at (5, 5); a null parent leaves the layout
     * a root.
     */
    private static LayoutNode layout(LayoutNode parent, int id, Semantics semantics, float width, float height) {
        LayoutNode node = new LayoutNode(id, false);
        node.getNodes().add(semantics);
        layout.NodeCoordinator c = node.getCoordinator();
        c.setLeft(id == 1 ? 10 : 5);
        c.setTop(id == 1 ? 20 : 5);
        c.setWidth(width);
        c.setHeight(height);
        if (parent != null) parent.insert(node);
        return node;
    }

    private static SemanticsTreeNode node(LayoutNode layout, boolean merged) {
        return SemanticsNodeKt.toSemanticsNode(layout, merged);
    }

    private static List<Integer> ids(List<SemanticsTreeNode> nodes) {
        List<Integer> ids = new ArrayList<>();
        nodes.forEach(n -> ids.add(n.getId()));
        return ids;
    }

    private static Object description(SemanticsConfiguration config) {
        return config.getOrNull(P.getContentDescription());
    }

    @Test
    public void mergingNodeTakesItsDescendantsPropertiesInOrder() {
        // With d deactivated, root's merged description is its own plus a's and c's, reached
        // through b which has none; e is left out because it merges itself.
        d.setDeactivated(true);
        SemanticsTreeNode merged = node(root, true);
        assertEquals("not from a merging or a deactivated child", Arrays.asList("Connect", "now", "C"), description(merged.getMergedConfig()));
        assertEquals(Arrays.asList("Connect"), description(merged.getUnmergedConfig()));
        SemanticsTreeNode unmerged = node(root, false);
        // Outside merged mode the merged config is the very same object as the unmerged one.
        assertSame(unmerged.getUnmergedConfig(), unmerged.getMergedConfig());
        // A second node on root that clears descendants stops merging, so only root's own
        // description stays.
        root.getNodes().add(new Semantics(false, true, null));
        assertEquals("a clearing node takes nothing", Arrays.asList("Connect"), description(node(root, true).getMergedConfig()));
    }

    @Test
    public void childrenSkipDeactivatedLayoutsAndHideMergedOnes() {
        d.setDeactivated(true);
        // Unmerged children skip the deactivated d; in merged mode only e, which merges itself,
        // stays a separate child.
        assertEquals(Arrays.asList(2, 3, 6), ids(node(root, false).getChildren(true, false)));
        assertEquals("only merging descendants under a merging node", Arrays.asList(6), ids(node(root, true).getChildren(false, false)));
        // A clearing node on b hides c from b's unmerged children, but the merged tree with the
        // first flag true still lists c.
        b.getNodes().add(new Semantics(false, true, null));
        assertEquals(Arrays.asList(), ids(node(b, false).getChildren(false, false)));
        assertEquals("the merged tree lists them anyway", Arrays.asList(4), ids(node(b, true).getChildren(true, false)));
    }

    @Test
    public void fakeNodesCarryTheDescriptionAndTheCustomAction() {
        // Adds a custom action to root, so the child list gains fake nodes for the description and
        // the action.
        root.getNodes().add(new Semantics(false, false, null) {
            @Override
            public void applySemantics(SemanticsPropertyReceiver receiver) {
                receiver.set(P.getCustomActions(), new AccessibilityAction<>("scroll", "act"));
            }
        });
        SemanticsTreeNode parent = node(root, false);
        List<SemanticsTreeNode> children = parent.getChildren(true, true);
        // The fake text node comes first and the action node last; both ids end in root's id 1.
        assertEquals(Arrays.asList(2_000_000_001, 2, 3, 5, 6, 1_000_000_001), ids(children));
        SemanticsTreeNode text = children.get(0);
        SemanticsTreeNode action = children.get(5);
        assertTrue(text.isFake() && action.isFake());
        assertEquals(Arrays.asList("Connect"), description(text.getUnmergedConfig()));
        assertEquals(new AccessibilityAction<>("Vertical", "act"), action.getUnmergedConfig().getOrNull(P.getCustomActions()));
        assertSame(parent, text.findMergingParent());
        assertEquals(Arrays.asList(), text.getChildren(true, true));
        assertEquals("bounds borrowed from the creator", parent.getBoundsInRoot(), text.getBoundsInRoot());
        assertFalse(text.hasNoMergedAncestor());
    }

    @Test
    public void boundsAreClippedByAncestorsAndZeroWhenDetached() {
        SemanticsTreeNode now = node(a, false);
        // a spans 5 to 205 across and 5 to 15 down inside root, whose width is 100, so its right
        // edge is clipped to 100; in the window root's offset (10, 20) is added, giving (15, 25,
        // 110, 35).
        assertEquals(new Rect(5, 5, 100, 15), now.getBoundsInRoot());
        assertEquals(new Rect(15, 25, 110, 35), now.getBoundsInWindow());
        // Once a is detached, both bounds collapse to the zero rect.
        a.setAttached(false);
        assertEquals(Arrays.asList(Rect.Companion.getZero(), Rect.Companion.getZero()), Arrays.asList(now.getBoundsInRoot(), now.getBoundsInWindow()));
    }

    @Test
    public void mergingParentAndLeafCheck() {
        // In merged mode c's merging parent is root, id 1; unmerged it is b, id 3.
        assertEquals(1, node(c, true).findMergingParent().getId());
        assertEquals("unmerged: the nearest semantics layout", 3, node(c, false).findMergingParent().getId());
        assertNull(node(root, true).findMergingParent());
        assertFalse("under a merging ancestor", node(c, false).hasNoMergedAncestor());
        // A separate tree with no merging node: the leaf passes the check, while its parent fails
        // only because it has a child.
        LayoutNode plain = layout(null, 7, new Semantics(false, false, null), 1, 1);
        LayoutNode leaf = layout(plain, 8, new Semantics(false, false, "x"), 1, 1);
        assertTrue(node(leaf, false).hasNoMergedAncestor());
        assertFalse("a node with children", node(plain, false).hasNoMergedAncestor());
    }
}
