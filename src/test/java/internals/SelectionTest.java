package internals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import I0.f_2;
import androidx.compose.ui.unit.ConstraintsKt;
import kotlin.jvm.functions.Function2;
import m0.s_2;
import ui.compose.ComposeMapper;
import ui.compose.ComposeMeasurePolicy;
import ui.compose.ComposeSection;
import ui.compose.StringResourceLambda;
import ui.compose.TextComposables.TextInput;
import ui.compose.TextRestartLambda;
import y.V_2;
import y.X_2.Handle;
import y.p_2;
import y.p_2.AnchorInfo;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    private final E.p_2 composer = new E.p_2();
    private final List<Object> contentCalls = new ArrayList<>();
    private final M.a_2 content = new M.a_2(7, (Function2<Object, Object, Object>) (c, changed) -> {
        contentCalls.add(changed);
        return kotlin.Unit.INSTANCE;
    }, true);

    private static V_2 selecting(boolean distinct) {
        V_2 manager = new V_2();
        manager.hasFocus = true;
        manager.startHandlePosition = 5L;
        manager.endHandlePosition = 9L;
        manager.selection = new p_2(new AnchorInfo(f_2.Ltr, 0, 1), new AnchorInfo(distinct ? f_2.Rtl : f_2.Ltr, distinct ? 4 : 0, 1), true);
        return manager;
    }

    private static List<String> names(Q.n_2 modifier) {
        List<String> names = new ArrayList<>();
        for (Object e : modifier.elements) {
            names.add(((Q.n_2.Element) e).name);
        }
        return names;
    }

    @Test
    public void contentThenOneHandlePerEndKeptAcrossRecomposition() {
        ComposeSection block = new ComposeSection(content, selecting(true));
        block.g(composer, 0);
        assertEquals(Collections.singletonList(0), contentCalls);
        assertEquals(0, composer.openGroups());
        Handle start = (Handle) composer.emitted.get(0);
        Handle end = (Handle) composer.emitted.get(1);
        assertEquals(2, composer.emitted.size());
        assertTrue(start.isStartHandle && !end.isStartHandle);
        assertEquals(f_2.Ltr, start.direction);
        assertEquals(f_2.Rtl, end.direction);
        assertEquals(5L, start.position.provide());
        assertEquals(9L, end.position.provide());
        assertTrue(start.handlesCrossed);
        Object observer = ((Q.n_2.Element) start.modifier.elements.get(0)).args.get(0);
        assertTrue(((y.S_2) observer).isStartHandle);

        composer.startComposition();
        block.g(composer, 0);
        Handle again = (Handle) composer.emitted.get(0);
        assertSame("remembered observer", observer, ((Q.n_2.Element) again.modifier.elements.get(0)).args.get(0));
        assertEquals(0, composer.openGroups());
    }

    @Test
    public void noHandlesUnlessTouchFocusAndADistinctSelection() {
        V_2 notTouch = selecting(true);
        notTouch.isInTouchMode = false;
        V_2 noFocus = selecting(true);
        noFocus.hasFocus = false;
        V_2 none = selecting(true);
        none.selection = null;
        for (V_2 manager : Arrays.asList(notTouch, noFocus, none, selecting(false))) {
            composer.startComposition();
            new ComposeSection(content, manager).g(composer, 0);
            assertEquals(Collections.emptyList(), composer.emitted);
            assertEquals(0, composer.openGroups());
        }
        assertEquals(4, contentCalls.size());
    }

    @Test
    public void unchangedInputsSkipOnASkippingComposer() {
        composer.skipping = true;
        new ComposeSection(content, selecting(true)).g(composer, 2);
        new ComposeSection(selecting(true), content).g(composer, 2);
        assertEquals(2, composer.skippedGroups);
        assertEquals(Collections.emptyList(), contentCalls);
        new ComposeSection(content, selecting(true)).g(composer, 3);
        assertEquals("a forced call is not skipped", 1, contentCalls.size());
    }

    @Test
    public void layoutBlockBuildsTheSelectionModifierAroundTheHandles() {
        V_2 manager = selecting(true);
        new ComposeSection(manager, content).g(composer, 0);
        Q.n_2 modifier = (Q.n_2) composer.emitted.get(0);
        assertEquals(Arrays.asList("pointerInput", "onGloballyPositioned", "focusRequester", "onFocusChanged", "focusable",
                "pointerInput", "onKeyEvent"), names(modifier));
        assertSame(manager.h, ((Q.n_2.Element) modifier.elements.get(2)).args.get(0));
        assertEquals(8675309, ((Q.n_2.Element) modifier.elements.get(5)).args.get(0));
        assertEquals("content, then both handles", 3, composer.emitted.size());
        assertEquals(Collections.singletonList(0), contentCalls);

        manager.draggingHandle = new Object();
        manager.hasFocus = false;
        composer.startComposition();
        new ComposeSection(manager, content).g(composer, 0);
        assertEquals(Arrays.asList("onGloballyPositioned", "focusRequester", "onFocusChanged", "focusable", "pointerInput",
                "onKeyEvent", "composed"), names((Q.n_2) composer.emitted.get(0)));
    }

    @Test
    public void restartComposesTheContainerContentWithItsFlags() {
        composer.skipping = true;
        new ComposeSection(selecting(true), content, 0).g(composer, 5);
        assertEquals("changed 49: the static content parameter's bits", Collections.singletonList(6), contentCalls);
        assertEquals(0, composer.openGroups());
    }

    @Test
    public void toolbarLabels() {
        String[] labels = {"Cut", "Copy", "Paste", "Select all"};
        for (int item = 1; item <= 4; item++) {
            assertEquals(labels[item - 1], new StringResourceLambda(item).g(composer, 0));
        }
        assertEquals(0, composer.openGroups());
        try {
            new StringResourceLambda(9).g(composer, 0);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("the group stays open", 1, composer.openGroups());
        }
    }

    @Test
    public void measurePolicyTakesTheMinimumSizeAndPlacesNothing() {
        long constraints = ConstraintsKt.Constraints(10, 100, 20, 200);
        s_2 result = ComposeMeasurePolicy.INSTANCE.h(new m0.t_2() {
        }, Collections.emptyList(), constraints);
        assertEquals(10, result.width);
        assertEquals(20, result.height);
        assertTrue(result.alignmentLines.isEmpty());
        assertSame(ComposeMapper.UNIT_MAPPER, result.placementBlock);
        assertSame(kotlin.Unit.INSTANCE, ComposeMapper.UNIT_MAPPER.h("anything"));
        assertEquals(7L, ComposeMapper.LONG_MAPPER.h(7));
        try {
            ComposeMapper.LONG_MAPPER.h("7");
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void textRestartPassesItsArgumentsAndDefaultMask() {
        Q.n_2 modifier = Q.k_2.a.with("padding", 4);
        new TextRestartLambda("Hi", modifier, null, 2, false, 3, 2, 0, 0x40).g(composer, 0);
        TextInput input = (TextInput) composer.emitted.get(0);
        assertEquals("Hi", input.text);
        assertSame(modifier, input.modifier);
        assertEquals(2, input.overflow);
        assertEquals(false, input.softWrap);
        assertEquals("maxLines left to its default", Integer.MAX_VALUE, input.maxLines);
        assertEquals(2, input.minLines);

        composer.startComposition();
        new TextRestartLambda("Hi", modifier, null, 2, false, 3, 2, 0, 0x40).g(composer, 0);
        assertSame("an unchanged input keeps its slot", input, composer.emitted.get(0));
        composer.startComposition();
        new TextRestartLambda("Bye", modifier, null, 2, false, 3, 2, 0, 0x40).g(composer, 0);
        assertNotSame(input, composer.emitted.get(0));
    }
}
