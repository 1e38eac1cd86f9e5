package internals;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.compose.ui.text.style.ResolvedTextDirection;
import Q.n_2.Element;
import androidx.compose.ui.unit.ConstraintsKt;
import kotlin.jvm.functions.Function2;
import m0.s_2;
import ui.compose.*;
import ui.compose.TextComposables.TextInput;
import y.V_2;
import y.X_2.Handle;
import y.p_2;
import y.p_2.AnchorInfo;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    private final E.p_2 composer = new E.p_2();
    private final List<Object> calls = new ArrayList<>();
    private final Function2<Object, Object, Object> content = (c, changed) -> calls.add(changed);

    private static V_2 selecting(boolean distinct) {
        V_2 manager = new V_2();
        manager.hasFocus = true;
        manager.startHandlePosition = 5L;
        manager.endHandlePosition = 9L;
        manager.selection = new p_2(new AnchorInfo(ResolvedTextDirection.Ltr, 0, 1), new AnchorInfo(distinct ? ResolvedTextDirection.Rtl : ResolvedTextDirection.Ltr, distinct ? 4 : 0, 1), true);
        return manager;
    }

    private Object arg(Q.n_2 modifier, int element) {
        return ((Element) modifier.elements.get(element)).args.get(0);
    }

    @Test
    public void contentThenOneHandlePerEndKeptAcrossRecomposition() {
        ComposeSection block = new ComposeSection(content, selecting(true));
        block.invoke(composer, 0);
        assertEquals(Arrays.asList(0), calls);
        assertEquals(2, composer.emitted.size());
        Handle start = (Handle) composer.emitted.get(0);
        Handle end = (Handle) composer.emitted.get(1);
        assertEquals(Arrays.asList(true, ResolvedTextDirection.Ltr, 5L, false, ResolvedTextDirection.Rtl, 9L, true), Arrays.asList(start.isStartHandle, start.direction,
                start.position.provide(), end.isStartHandle, end.direction, end.position.provide(), end.handlesCrossed));
        composer.startComposition();
        block.invoke(composer, 0);
        assertSame("remembered drag observer", arg(start.modifier, 0), arg(((Handle) composer.emitted.get(0)).modifier, 0));
        assertEquals(0, composer.openGroups());
    }

    @Test
    public void noHandlesWithoutTouchFocusOrADistinctSelectionAndSkipping() {
        V_2[] managers = {selecting(true), selecting(true), selecting(true), selecting(false)};
        managers[0].isInTouchMode = false;
        managers[1].hasFocus = false;
        managers[2].selection = null;
        for (V_2 manager : managers) {
            composer.startComposition();
            new ComposeSection(content, manager).invoke(composer, 0);
            assertEquals(Collections.emptyList(), composer.emitted);
            assertEquals(0, composer.openGroups());
        }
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
        V_2 manager = selecting(true);
        new ComposeSection(manager, content).invoke(composer, 0);
        Q.n_2 modifier = (Q.n_2) composer.emitted.get(0);
        assertEquals("focused: a pointerInput first", Arrays.asList(kotlin.Unit.INSTANCE, manager.h, 8675309),
                Arrays.asList(arg(modifier, 0), arg(modifier, 2), arg(modifier, 5)));
        assertEquals("content, then both handles", 3, composer.emitted.size());
        manager.draggingHandle = new Object();
        manager.hasFocus = false;
        composer.startComposition();
        new ComposeSection(manager, content).invoke(composer, 0);
        List<String> names = new ArrayList<>();
        for (Object e : ((Q.n_2) composer.emitted.get(0)).elements) {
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
            new StringResourceLambda(9).invoke(composer, 0);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("the group stays open", 1, composer.openGroups());
        }
    }

    @Test
    public void measurePolicyTakesTheMinimumSizeAndPlacesNothing() {
        s_2 result = ComposeMeasurePolicy.INSTANCE.h(new m0.t_2() {
        }, Collections.emptyList(), ConstraintsKt.Constraints(10, 100, 20, 200));
        assertEquals(Arrays.asList(10, 20, true), Arrays.asList(result.width, result.height, result.alignmentLines.isEmpty()));
        assertSame(ComposeMapper.UNIT_MAPPER, result.placementBlock);
        assertEquals(Arrays.asList(kotlin.Unit.INSTANCE, 7L), Arrays.asList(ComposeMapper.UNIT_MAPPER.invoke("x"), ComposeMapper.LONG_MAPPER.invoke(7)));
    }

    @Test
    public void textRestartPassesItsArgumentsAndDefaultMask() {
        Q.n_2 modifier = Q.k_2.a.with("padding", 4);
        new TextRestartLambda("Hi", modifier, null, 2, false, 3, 2, 0, 0x40).invoke(composer, 0);
        TextInput input = (TextInput) composer.emitted.get(0);
        assertEquals(Arrays.asList("Hi", modifier, 2, false, Integer.MAX_VALUE, 2),
                Arrays.asList(input.text, input.modifier, input.overflow, input.softWrap, input.maxLines, input.minLines));
    }
}
