package internals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import androidx.compose.ui.focus.b_2;
import collection.ScatterSet;
import dispatch.Dispatcher;
import focus.ConstantFunction;
import focus.FocusInvalidationQueue;
import focus.FocusPropertiesImpl;
import focus.FocusPropertiesKey;
import focus.FocusPropertiesNode;
import focus.FocusPropertyFunction;
import focus.FocusRequest;
import focus.FocusSearchParams;
import focus.FocusTask;
import focus.FocusTargetNode;
import focus.UiState;
import internals.Fixtures.EventNode;
import kotlin.jvm.functions.Function0;
import modifier.Node;
import node.DelegatingNode;
import node.NodeChain;
import platform.FocusableView;

@RunWith(RobolectricTestRunner.class)
public class FocusTest {
    private final List<Function0> listeners = new ArrayList<>();

    private FocusInvalidationQueue queue(FocusTask invalidator) {
        return new FocusInvalidationQueue(listeners::add, invalidator);
    }

    private static FocusTask noOp() {
        return Fixtures.task((Dispatcher) new CountingDispatcher(), 12);
    }

    @Test
    public void passDropsFocusThePropertiesForbidAndClearsTheHostView() {
        int[] clears = {0};
        FocusableView view = new FocusableView(RuntimeEnvironment.getApplication()) {
            @Override
            public void clearFocus() {
                clears[0]++;
                super.clearFocus();
            }
        };
        assertTrue(view.requestFocus());
        FocusTargetNode root = new FocusTargetNode();
        Node rootHead = NodeChain.layout(null, root);
        EventNode event = new EventNode();
        FocusPropertiesNode properties = new FocusPropertiesNode();
        FocusTargetNode target = new FocusTargetNode();
        NodeChain.layout(rootHead, event, properties, target);
        root.setFocusState(UiState.ActiveParent);
        target.setFocusState(UiState.Active);
        // The invalidator is invalidateOwnerFocusState, whose onClearFocusForOwner clears the view.
        FocusInvalidationQueue queue = queue(Fixtures.task(new b_2(root, Fixtures.task(view, 5)), 1));

        queue.scheduleInvalidation(queue.focusProperties, properties);
        queue.scheduleInvalidation(queue.focusEvents, event);
        queue.scheduleInvalidation(queue.focusProperties, properties);
        assertEquals("one listener per pass", 1, listeners.size());
        assertTrue(queue.hasPendingInvalidations());

        listeners.get(0).invoke();
        assertEquals(UiState.Inactive, target.getFocusState());
        assertEquals(UiState.Inactive, root.getFocusState());
        assertEquals("the pending target's event node is told once", Collections.singletonList(UiState.Inactive), event.events);
        assertFalse(queue.hasPendingInvalidations());
        assertEquals("the focused host view is cleared", 1, clears[0]);

        queue.scheduleInvalidation(queue.focusEvents, event);
        assertEquals("an emptied queue registers again", 2, listeners.size());
    }

    @Test
    public void eventNodesAreToldTheStateOfTheTargetsBelowThem() {
        Node rootHead = NodeChain.layout(null, new Node());
        EventNode detached = new EventNode();
        NodeChain.layout(rootHead, detached, new FocusTargetNode());
        NodeChain.attach(detached, false);
        EventNode overOne = new EventNode();
        FocusTargetNode one = new FocusTargetNode();
        NodeChain.layout(rootHead, overOne, one);
        one.setFocusState(UiState.ActiveParent);
        EventNode overTwo = new EventNode();
        Node branch = NodeChain.layout(rootHead, overTwo);
        NodeChain.layout(branch, new FocusTargetNode());
        FocusTargetNode focused = new FocusTargetNode();
        NodeChain.layout(branch, focused);
        focused.setFocusState(UiState.Active);
        CountingDispatcher dispatcher = new CountingDispatcher();
        FocusInvalidationQueue queue = queue(Fixtures.task(dispatcher, 11));
        for (EventNode e : Arrays.asList(detached, overOne, overTwo)) {
            queue.scheduleInvalidation(queue.focusEvents, e);
        }

        listeners.get(0).invoke();
        assertEquals(Collections.singletonList(UiState.Inactive), detached.events);
        assertEquals(Collections.singletonList(UiState.ActiveParent), overOne.events);
        assertEquals("with two targets the first focused one counts", Collections.singletonList(UiState.Active), overTwo.events);
        assertEquals("prepare dispatch ", dispatcher.calls);
    }

    @Test
    public void everyTargetBelowAPropertiesNodeIsRevisited() {
        FocusPropertiesNode properties = new FocusPropertiesNode();
        Node rootHead = NodeChain.layout(null, properties);
        List<FocusTargetNode> targets = new ArrayList<>();
        // A delegating node with two target delegates goes through the delegate stack.
        DelegatingNode delegating = new DelegatingNode();
        targets.add(delegating.delegate(new FocusTargetNode()));
        targets.add(delegating.delegate(new FocusTargetNode()));
        NodeChain.layout(rootHead, delegating);
        for (int i = 0; i < 20; i++) {
            FocusTargetNode t = new FocusTargetNode();
            NodeChain.layout(rootHead, new Node(), t);
            targets.add(t);
        }
        for (FocusTargetNode t : targets) {
            t.setFocusState(UiState.Active);
        }
        FocusInvalidationQueue queue = queue(noOp());
        queue.scheduleInvalidation(queue.focusProperties, properties);

        listeners.get(0).invoke();
        for (FocusTargetNode t : targets) {
            assertEquals(UiState.Inactive, t.getFocusState());
        }
    }

    @Test
    public void nodesQueuedByTheInvalidatorAreReportedUnprocessed() {
        String[] messages = {"Unprocessed FocusProperties nodes", "Unprocessed FocusEvent nodes", "Unprocessed FocusTarget nodes"};
        for (int i = 0; i < 3; i++) {
            FocusInvalidationQueue[] holder = new FocusInvalidationQueue[1];
            int set = i;
            holder[0] = queue(Fixtures.task((handles.ViewHandle) () -> {
                FocusInvalidationQueue q = holder[0];
                ScatterSet[] sets = {q.focusProperties, q.focusEvents, q.focusTargets};
                sets[set].add(new FocusPropertiesNode());
            }, 2 + i % 2));
            holder[0].scheduleInvalidation(holder[0].focusEvents, NodeChain.layout(null, new EventNode()));
            try {
                listeners.get(listeners.size() - 1).invoke();
                fail();
            } catch (IllegalStateException e) {
                assertEquals(messages[i], e.getMessage());
            }
        }
    }

    @Test
    public void hostVariantsActOnlyWhenTheirConditionHolds() {
        int[] clears = {0};
        FocusableView view = new FocusableView(RuntimeEnvironment.getApplication()) {
            @Override
            public void clearFocus() {
                clears[0]++;
            }
        };
        CountingDispatcher cleared = new CountingDispatcher();
        FocusTargetNode root = new FocusTargetNode();
        root.setFocusState(UiState.ActiveParent);
        Fixtures.task(new b_2(root, Fixtures.task(cleared, 12)), 1).invoke();
        assertEquals("a root that still holds focus is not cleared", "", cleared.calls);
        Fixtures.task(view, 5).invoke();
        assertEquals("a view without focus is left alone", 0, clears[0]);

        View captured = new View(RuntimeEnvironment.getApplication());
        Object session = Fixtures.task(captured, 4).invoke();
        assertEquals(View.IMPORTANT_FOR_CONTENT_CAPTURE_YES, captured.getImportantForContentCapture());
        assertTrue(session == null || session instanceof capture.ContentCaptureSessionCompat);
    }

    @Test
    public void propertyLambdasAndKey() {
        FocusPropertiesImpl properties = new FocusPropertiesImpl();
        properties.canFocus = true;
        FocusPropertyFunction.resetProperties.invoke(properties);
        assertFalse(properties.getCanFocus());
        assertSame(FocusRequest.DEFAULT, FocusPropertyFunction.findActive.invoke(new FocusSearchParams(7)));
        assertSame(FocusRequest.DEFAULT, FocusPropertyFunction.findFocused.invoke(new FocusSearchParams(8)));
        try {
            FocusPropertyFunction.findActive.invoke(null);
            fail("the direction is unboxed");
        } catch (NullPointerException expected) {
        }

        FocusTargetNode other = new FocusTargetNode();
        FocusTargetNode target = new FocusTargetNode();
        EventNode event = new EventNode();
        Node rootHead = NodeChain.layout(null, new Node());
        NodeChain.layout(rootHead, other);
        NodeChain.layout(rootHead, event, target);
        other.setFocusState(UiState.Active);
        assertEquals(true, FocusPropertyFunction.findFocusedChild.invoke(target));
        assertEquals(UiState.Active, target.getFocusState());
        assertEquals("focus held elsewhere is dropped", UiState.Inactive, other.getFocusState());
        assertEquals(Collections.singletonList(UiState.Active), event.events);
        NodeChain.attach(other, false);
        assertEquals(false, FocusPropertyFunction.findFocusedParent.invoke(other));
        FocusTargetNode forbidden = new FocusTargetNode();
        NodeChain.layout(rootHead, new FocusPropertiesNode(), forbidden);
        assertEquals(false, FocusPropertyFunction.findFocusedChild.invoke(forbidden));

        assertEquals(Boolean.FALSE, ConstantFunction.alwaysFalse.invoke());
        assertSame(kotlin.Unit.INSTANCE, ConstantFunction.returnUnit.invoke());
        FocusPropertiesKey key = new FocusPropertiesKey();
        assertEquals(key, new FocusPropertiesKey());
        assertEquals(key.hashCode(), new FocusPropertiesKey().hashCode());
        assertFalse(key.equals(FocusPropertyFunction.resetProperties));
        assertSame(FocusPropertyFunction.resetProperties, key.getKey());
    }

    private static final class CountingDispatcher implements Dispatcher {
        String calls = "";

        @Override
        public void prepare() {
            calls += "prepare ";
        }

        @Override
        public void dispatch() {
            calls += "dispatch ";
        }

        @Override
        public void cancel() {
            calls += "cancel ";
        }
    }
}
