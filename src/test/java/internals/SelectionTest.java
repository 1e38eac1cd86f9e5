/*
 * Runs composable lambdas and a measure policy against a recording ComposerImpl, then checks what
 * it emitted, how many groups stay open and how many were skipped. The selecting helper builds a
 * SelectionManager that shows handles; tests remove one condition at a time or vary the changed
 * and default masks to see which parts compose.
 */
package internals;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.compose.ui.text.style.ResolvedTextDirection;
import androidx.compose.ui.unit.ConstraintsKt;
import kotlin.jvm.functions.Function2;
import layout.MeasureResult;
import layout.MeasureScope;
import modifier.Modifier;
import modifier.Modifier.Element;
import runtime.ComposerImpl;
import selection.Selection;
import selection.Selection.AnchorInfo;
import selection.SelectionComposables.Handle;
import selection.SelectionManager;
import ui.compose.*;
import ui.compose.TextComposables.TextInput;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    private final ComposerImpl composer = new ComposerImpl();
    private final List<Object> calls = new ArrayList<>();
    /**
     * Content records the changed value it was given, so calls counts how often the content
     * composed and with what.
     */
    private final Function2<Object, Object, Object> content = (c, changed) -> calls.add(changed);

    /**
     * Focused manager with handles at 5 and 9; distinct gives anchors at offset 0 Ltr and 4 Rtl,
     * otherwise two equal anchors at offset 0, a collapsed selection.
     */
    private static SelectionManager selecting(boolean distinct) {
        SelectionManager manager = new SelectionManager();
        manager.hasFocus = true;
        manager.startHandlePosition = 5L;
        manager.endHandlePosition = 9L;
        manager.selection = new Selection(new AnchorInfo(ResolvedTextDirection.Ltr, 0, 1), new AnchorInfo(distinct ? ResolvedTextDirection.Rtl : ResolvedTextDirection.Ltr, distinct ? 4 : 0, 1), true);
        return manager;
    }

    /**
     * First argument of the element-th entry in the modifier's element list.
     */
    private Object arg(Modifier modifier, int element) {
        return ((Element) modifier.elements.get(element)).args.get(0);
    }

    @Test
    public void contentThenOneHandlePerEndKeptAcrossRecomposition() {
        ComposeSection block = new ComposeSection(content, selecting(true));
        // Content composes first with changed 0, then one Handle for each end of the selection.
        block.invoke(composer, 0);
        assertEquals(Arrays.asList(0), calls);
        assertEquals(2, composer.emitted.size());
        Handle start = (Handle) composer.emitted.get(0);
        Handle end = (Handle) composer.emitted.get(1);
        assertEquals(Arrays.asList(true, ResolvedTextDirection.Ltr, 5L, false, ResolvedTextDirection.Rtl, 9L, true), Arrays.asList(start.isStartHandle, start.direction,
                start.position.provide(), end.isStartHandle, end.direction, end.position.provide(), end.handlesCrossed));
        // Recomposing on the same composer must hand back the drag observer remembered in the
        // first pass and leave no group open.
        composer.startComposition();
        block.invoke(composer, 0);
        assertSame("remembered drag observer", arg(start.modifier, 0), arg(((Handle) composer.emitted.get(0)).modifier, 0));
        assertEquals(0, composer.openGroups());
    }

    @Test
    public void noHandlesWithoutTouchFocusOrADistinctSelectionAndSkipping() {
        // Each manager lacks one requirement: touch mode, focus, a selection, or distinct ends.
        SelectionManager[] managers = {selecting(true), selecting(true), selecting(true), selecting(false)};
        managers[0].isInTouchMode = false;
        managers[1].hasFocus = false;
        managers[2].selection = null;
        for (SelectionManager manager : managers) {
            composer.startComposition();
            new ComposeSection(content, manager).invoke(composer, 0);
            // The content still composes each time, but no handle is emitted.
            assertEquals(Collections.emptyList(), composer.emitted);
            assertEquals(0, composer.openGroups());
        }
        // With skipping on and changed 2, both blocks skip their group, so calls stays at the four
        // entries from the loop.
        composer.skipping = true;
        new ComposeSection(content, selecting(true)).invoke(composer, 2);
        new ComposeSection(selecting(true), content).invoke(composer, 2);
        assertEquals(2, composer.skippedGroups);
        assertEquals("skipped blocks compose nothing", 4, calls.size());
        // Restart block: changed 49 gives the static content parameter's bits, 6, which may skip.
        new ComposeSection(selecting(true), content, 0).invoke(composer, 5);
        assertEquals(6, calls.get(4));
    }

    @Test
    public void layoutBlockBuildsTheSelectionModifierAroundTheHandles() {
        SelectionManager manager = selecting(true);
        // The Modifier is emitted first and the two handles follow, three entries in all; the
        // content itself emits nothing.
        new ComposeSection(manager, content).invoke(composer, 0);
        Modifier modifier = (Modifier) composer.emitted.get(0);
        assertEquals("focused: a pointerInput first", Arrays.asList(kotlin.Unit.INSTANCE, manager.focusRequester, 8675309),
                Arrays.asList(arg(modifier, 0), arg(modifier, 2), arg(modifier, 5)));
        assertEquals("content, then both handles", 3, composer.emitted.size());
        // A dragging handle without focus yields the element chain below, with pointerInput moved
        // after focusable.
        manager.draggingHandle = new Object();
        manager.hasFocus = false;
        composer.startComposition();
        new ComposeSection(manager, content).invoke(composer, 0);
        List<String> names = new ArrayList<>();
        for (Object e : ((Modifier) composer.emitted.get(0)).elements) {
            names.add(((Element) e).name);
        }
        assertEquals(Arrays.asList("onGloballyPositioned", "focusRequester", "onFocusChanged", "focusable", "pointerInput",
                "onKeyEvent", "composed"), names);
    }

    @Test
    public void toolbarLabels() {
        String[] labels = {"Cut", "Copy", "Paste", "Select all"};
        for (int item = 1; item <= 4; item++) {
            assertEquals(labels[item - 1], new StringResourceLambda(item).invoke(composer, 0));
        }
        try {
            // An unknown item throws after its group was opened, leaving the composer with one
            // open group.
            new StringResourceLambda(9).invoke(composer, 0);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("the group stays open", 1, composer.openGroups());
        }
    }

    @Test
    public void measurePolicyTakesTheMinimumSizeAndPlacesNothing() {
        // Constraints(10, 100, 20, 200) are minWidth 10, maxWidth 100, minHeight 20, maxHeight
        // 200; the policy answers the minimum, 10 by 20, and places nothing.
        MeasureResult result = ComposeMeasurePolicy.INSTANCE.measure(new MeasureScope() {
        }, Collections.emptyList(), ConstraintsKt.Constraints(10, 100, 20, 200));
        assertEquals(Arrays.asList(10, 20, true), Arrays.asList(result.width, result.height, result.alignmentLines.isEmpty()));
        assertSame(ComposeMapper.UNIT_MAPPER, result.placementBlock);
        // UNIT_MAPPER returns Unit for the input given and LONG_MAPPER turns 7 into 7L.
        assertEquals(Arrays.asList(kotlin.Unit.INSTANCE, 7L), Arrays.asList(ComposeMapper.UNIT_MAPPER.invoke("x"), ComposeMapper.LONG_MAPPER.invoke(7)));
    }

    @Test
    public void textRestartPassesItsArgumentsAndDefaultMask() {
        Modifier modifier = Modifier.Companion.with("padding", 4);
        // Arguments run text, modifier, a null, overflow 2, softWrap false, maxLines 3, minLines
        // 2, changed 0 and default mask 0x40; with that mask maxLines comes out as
        // Integer.MAX_VALUE instead of 3.
        new TextRestartLambda("Hi", modifier, null, 2, false, 3, 2, 0, 0x40).invoke(composer, 0);
        TextInput input = (TextInput) composer.emitted.get(0);
        assertEquals(Arrays.asList("Hi", modifier, 2, false, Integer.MAX_VALUE, 2),
                Arrays.asList(input.text, input.modifier, input.overflow, input.softWrap, input.maxLines, input.minLines));
    }
}
