package internals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.compose.ui.geometry.Rect;
import common.SemanticsNodesKt;
import internals.Fixtures.Semantics;
import layout.LayoutNode;
import ui.semantics.AccessibilityAction;
import ui.semantics.SemanticsConfiguration;
import ui.semantics.SemanticsProperties;
import ui.semantics.SemanticsTreeNode;

@RunWith(RobolectricTestRunner.class)
public class SemanticsTest {
    // root (merges, "Connect") > a ("now"), b (plain) > c ("C"), d (deactivated), e (merges, "E")
    private final LayoutNode root = layout(null, 1, new Semantics(true, false, "Connect"), 0, 0, 100, 50);
    private final LayoutNode a = layout(root, 2, new Semantics(false, false, "now"), 5, 5, 200, 10);
    private final LayoutNode b = layout(root, 3, new Semantics(false, false, null), 0, 20, 50, 20);
    private final LayoutNode c = layout(b, 4, new Semantics(false, false, "C"), 1, 1, 5, 5);
    private final LayoutNode d = layout(root, 5, new Semantics(false, false, "hidden"), 0, 0, 1, 1);
    private final LayoutNode e = layout(root, 6, new Semantics(true, false, "E"), 0, 0, 1, 1);

    private static LayoutNode layout(LayoutNode parent, int id, Semantics semantics, float left, float top, float width, float height) {
        LayoutNode node = new LayoutNode(id, false);
        if (semantics != null) {
            node.getNodes().add(semantics);
        }
        node.getCoordinator().setLeft(left);
        node.getCoordinator().setTop(top);
        node.getCoordinator().setWidth(width);
        node.getCoordinator().setHeight(height);
        if (parent != null) {
            parent.insert(node);
        }
        return node;
    }

    {
        d.setDeactivated(true);
        root.getCoordinator().setLeft(10);
        root.getCoordinator().setTop(20);
    }

    private static SemanticsTreeNode node(LayoutNode layout, boolean merged) {
        return SemanticsNodesKt.toSemanticsNode(layout, merged);
    }

    private static List<Integer> ids(List<SemanticsTreeNode> nodes) {
        List<Integer> ids = new ArrayList<>();
        for (SemanticsTreeNode n : nodes) {
            ids.add(n.getId());
        }
        return ids;
    }

    private static Object description(SemanticsConfiguration config) {
        return config.getOrNull(SemanticsProperties.INSTANCE.getContentDescription());
    }

    @Test
    public void mergingNodeTakesItsDescendantsPropertiesInOrder() {
        SemanticsTreeNode merged = node(root, true);
        assertEquals("a merging child and a deactivated one keep theirs", Arrays.asList("Connect", "now", "C"),
                description(merged.getMergedConfig()));
        assertEquals(Arrays.asList("Connect"), description(merged.getUnmergedConfig()));
        SemanticsTreeNode unmerged = node(root, false);
        assertSame(unmerged.getUnmergedConfig(), unmerged.getMergedConfig());
        root.getNodes().getSemantics().add(0, new Semantics(false, true, null));
        assertEquals("a clearing node takes nothing", Arrays.asList("Connect"), description(node(root, true).getMergedConfig()));
    }

    @Test
    public void childrenSkipDeactivatedLayoutsAndHideMergedOnes() {
        assertEquals(Arrays.asList(2, 3, 6), ids(node(root, false).getChildren(true, false)));
        assertEquals("only merging descendants show under a merging node", Arrays.asList(6), ids(node(root, true).getChildren(false, false)));
        b.getNodes().getSemantics().add(new Semantics(false, true, null));
        assertEquals(Arrays.asList(), ids(node(b, false).getChildren(false, false)));
        assertEquals("in the merged tree a clearing node still lists them", Arrays.asList(4), ids(node(b, true).getChildren(true, false)));
    }

    @Test
    public void fakeNodesCarryTheDescriptionAndTheCustomAction() {
        Semantics withAction = new Semantics(true, false, "Connect") {
            @Override
            public void applySemantics(ui.semantics.SemanticsPropertyReceiver receiver) {
                super.applySemantics(receiver);
                receiver.set(SemanticsProperties.INSTANCE.getCustomActions(), new AccessibilityAction<>("scroll", "act"));
            }
        };
        root.getNodes().getSemantics().set(0, withAction);
        SemanticsTreeNode parent = node(root, false);
        List<SemanticsTreeNode> children = parent.getChildren(true, true);
        assertEquals(Arrays.asList(2_000_000_001, 2, 3, 6, 1_000_000_001), ids(children));
        SemanticsTreeNode text = children.get(0);
        SemanticsTreeNode action = children.get(4);
        assertTrue(text.isFake() && action.isFake());
        assertEquals(Arrays.asList("Connect"), description(text.getUnmergedConfig()));
        assertEquals(new AccessibilityAction<>("Vertical", "act"),
                action.getUnmergedConfig().getOrNull(SemanticsProperties.INSTANCE.getCustomActions()));
        assertSame(parent, text.findMergingParent());
        assertEquals(Arrays.asList(), ids(text.getChildren(true, true)));
        assertEquals("a fake node borrows its creator's bounds", parent.getBoundsInRoot(), text.getBoundsInRoot());
        assertFalse(text.hasNoMergedAncestor());
    }

    @Test
    public void boundsAreClippedByAncestorsAndZeroWhenDetached() {
        SemanticsTreeNode now = node(a, false);
        assertEquals(new Rect(5, 5, 100, 15), now.getBoundsInRoot());
        assertEquals(new Rect(15, 25, 110, 35), now.getBoundsInWindow());
        a.setAttached(false);
        assertEquals(Rect.Companion.getZero(), now.getBoundsInRoot());
        assertEquals(Rect.Companion.getZero(), now.getBoundsInWindow());
    }

    @Test
    public void mergingParentAndLeafCheck() {
        assertEquals(1, node(c, true).findMergingParent().getId());
        assertEquals("without merging the nearest semantics layout", 3, node(c, false).findMergingParent().getId());
        assertNull(node(root, true).findMergingParent());
        assertFalse("under a merging ancestor", node(c, false).hasNoMergedAncestor());

        LayoutNode plain = layout(null, 7, new Semantics(false, false, null), 0, 0, 1, 1);
        LayoutNode leaf = layout(plain, 8, new Semantics(false, false, "x"), 0, 0, 1, 1);
        assertTrue(node(leaf, false).hasNoMergedAncestor());
        assertFalse("a node with children", node(plain, false).hasNoMergedAncestor());
    }
}
