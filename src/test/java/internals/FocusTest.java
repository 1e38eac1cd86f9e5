/*
 * Drives FocusInvalidationQueue and the focus helper functions against small node chains built
 * with NodeChain.layout and attach. Each queue gets listeners::add as its scheduler, so scheduling
 * only records a callback, and a test runs the pass itself by invoking that callback. After a pass
 * the tests check target focus states, the states each Fixtures.EventNode recorded, and the call
 * string of the shared Log.
 */
package internals;

import static internals.Fixtures.task;
import static node.NodeChain.attach;
import static node.NodeChain.layout;
import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import collection.MutableScatterSet;
import focus.*;
import internals.Fixtures.EventNode;
import internals.Fixtures.Log;
import kotlin.jvm.functions.Function0;
import modifier.Node;
import node.DelegatingNode;
import platform.FocusOwnerImpl;
import platform.FocusableView;

@RunWith(RobolectricTestRunner.class)
public class FocusTest {
    /**
     * Callbacks the queues ask to run later, in registration order; a test with several queues
     * finds each queue's pass by its index here.
     */
    private final List<Function0> listeners = new ArrayList<>();
    /**
     * Shared call record: prepare, dispatch and cancel append in call order, and the first test
     * also routes the view's clearFocus into cancel.
     */
    private final Log log = new Log();

    private FocusInvalidationQueue queue(FocusTask invalidator) {
        return new FocusInvalidationQueue(listeners::add, invalidator);
    }

    private static FocusTargetNode target(UiState state) {
        FocusTargetNode t = new FocusTargetNode();
        t.setFocusState(state);
        return t;
    }

    @Test
    public void passDropsFocusThePropertiesForbidAndClearsTheHostView() {
        // clearFocus is overridden to log cancel, so the log shows whether the pass cleared the
        // host view.
        FocusableView view = new FocusableView(RuntimeEnvironment.getApplication()) {
            @Override
            public void clearFocus() {
                log.cancel();
            }
        };
        FocusTargetNode root = target(UiState.ActiveParent);
        FocusTargetNode target = target(UiState.Active);
        EventNode event = new EventNode();
        FocusPropertiesNode properties = new FocusPropertiesNode();
        // Root sits in its own layout; one child layout carries the event, properties and target
        // nodes in that order.
        layout(layout(null, root), event, properties, target);
        // The invalidator is invalidateOwnerFocusState, whose onClearFocusForOwner clears the view.
        FocusTask invalidator = task(new FocusOwnerImpl(root, task(view, 5)), 1);
        invalidator.invoke();
        task(view, 5).invoke();
        assertEquals("neither a focused root nor an unfocused view is cleared", "", log.calls);
        // Once the view holds focus, clearing it during the pass shows up as cancel in the log.
        assertTrue(view.requestFocus());
        FocusInvalidationQueue queue = queue(invalidator);
        // Properties are scheduled twice and events once, yet only the first scheduling into an
        // empty queue registers a listener.
        queue.scheduleInvalidation(queue.focusProperties, properties);
        queue.scheduleInvalidation(queue.focusEvents, event);
        queue.scheduleInvalidation(queue.focusProperties, properties);
        assertEquals("one listener per pass", 1, listeners.size());
        // Runs the pass: target and root are both expected to drop to Inactive, the event node to
        // hear it once and the view to be cleared.
        listeners.get(0).invoke();
        assertEquals(Arrays.asList(UiState.Inactive, UiState.Inactive), Arrays.asList(target.getFocusState(), root.getFocusState()));
        assertEquals("the pending target's event node is told once", Arrays.asList(UiState.Inactive), event.events);
        assertFalse(queue.hasPendingInvalidations());
        assertEquals("cancel ", log.calls);
        // The pass left the queue empty, so this scheduling registers a second listener.
        queue.scheduleInvalidation(queue.focusEvents, event);
        assertEquals("an emptied queue registers again", 2, listeners.size());
    }

    @Test
    public void eventNodesAreToldTheStateOfTheTargetsBelowThem() {
        Node root = layout(null, new Node());
        EventNode detached = new EventNode();
        EventNode overOne = new EventNode();
        EventNode overTwo = new EventNode();
        // This branch is detached, so its event node is expected to hear Inactive although its
        // target is Active.
        attach(layout(root, detached, target(UiState.Active)), false);
        layout(root, overOne, target(UiState.ActiveParent));
        // overTwo's layout gets two child layouts, one Inactive and one Active target; the assert
        // expects the Active one to be reported.
        Node branch = layout(root, overTwo);
        layout(branch, target(UiState.Inactive));
        layout(branch, target(UiState.Active));
        // The invalidator is bound to the Log, and the pass is expected to leave exactly prepare
        // then dispatch in it.
        FocusInvalidationQueue queue = queue(task(log, 11));
        for (EventNode e : Arrays.asList(detached, overOne, overTwo)) {
            queue.scheduleInvalidation(queue.focusEvents, e);
        }
        listeners.get(0).invoke();
        assertEquals("of two targets the focused one", Arrays.asList(UiState.Inactive, UiState.ActiveParent, UiState.Active),
                Arrays.asList(detached.events.get(0), overOne.events.get(0), overTwo.events.get(0)));
        assertEquals("prepare dispatch ", log.calls);
    }

    @Test
    public void everyTargetBelowAPropertiesNodeIsRevisited() {
        FocusPropertiesNode properties = new FocusPropertiesNode();
        Node root = layout(null, properties);
        DelegatingNode delegating = new DelegatingNode();
        // Two targets reached only through the delegating node, then twenty Captured targets, each
        // in its own child layout after a plain Node.
        List<FocusTargetNode> targets = new ArrayList<>(Arrays.asList(
                delegating.delegate(target(UiState.Active)), delegating.delegate(target(UiState.Active))));
        layout(root, delegating);
        for (int i = 0; i < 20; i++) {
            targets.add(target(UiState.Captured));
            // The offset of 2 skips the two delegated targets already in the list.
            layout(root, new Node(), targets.get(i + 2));
        }
        FocusInvalidationQueue queue = queue(task(log, 12));
        queue.scheduleInvalidation(queue.focusProperties, properties);
        listeners.get(0).invoke();
        // All twenty-two, delegated and Captured alike, are expected to end Inactive.
        targets.forEach(t -> assertEquals(UiState.Inactive, t.getFocusState()));
    }

    @Test
    public void nodesQueuedByTheInvalidatorAreReportedUnprocessed() {
        String[] kinds = {"FocusProperties", "FocusEvent", "FocusTarget"};
        for (int i = 0; i < 3; i++) {
            // A one-element array lets the invalidator lambda reach the queue it is passed to
            // before the assignment finishes.
            FocusInvalidationQueue[] q = new FocusInvalidationQueue[1];
            int set = i;
            // While the pass runs, the invalidator adds a new Node to one set: properties, events,
            // then targets in successive rounds.
            q[0] = queue(task((platform.AndroidViewHolder) () ->
                    new MutableScatterSet[] {q[0].focusProperties, q[0].focusEvents, q[0].focusTargets}[set].add(new Node()), 2 + i % 2));
            q[0].scheduleInvalidation(q[0].focusEvents, layout(null, new EventNode()));
            try {
                // Each round's queue registered its own listener, so round i runs listener i; the
                // pass must throw naming the set left nonempty.
                listeners.get(i).invoke();
                fail();
            } catch (IllegalStateException e) {
                assertEquals("Unprocessed " + kinds[i] + " nodes", e.getMessage());
            }
        }
    }

    @Test
    public void lambdasKeyAndContentCapture() {
        FocusPropertiesImpl properties = new FocusPropertiesImpl();
        properties.canFocus = true;
        FocusPropertyFunction.resetProperties.invoke(properties);
        assertFalse(properties.canFocus);
        assertEquals(Arrays.asList(FocusRequest.DEFAULT, FocusRequest.DEFAULT), Arrays.asList(
                FocusPropertyFunction.findActive.invoke(new FocusSearchParams(7)), FocusPropertyFunction.findFocused.invoke(new FocusSearchParams(8))));
        FocusTargetNode target = new FocusTargetNode();
        layout(null, target);
        // findFocusedChild on a lone target in a layout returns true and leaves the target Active.
        assertEquals(Arrays.asList(true, UiState.Active), Arrays.asList(FocusPropertyFunction.findFocusedChild.invoke(target), target.getFocusState()));
        attach(target, false);
        assertEquals(false, FocusPropertyFunction.findFocusedParent.invoke(target));
        assertEquals(Arrays.asList(false, kotlin.Unit.INSTANCE), Arrays.asList(ConstantFunction.alwaysFalse.invoke(), ConstantFunction.returnUnit.invoke()));
        assertEquals(new FocusPropertiesKey(), new FocusPropertiesKey());
        assertFalse(new FocusPropertiesKey().equals(FocusPropertyFunction.resetProperties));
        View view = new View(RuntimeEnvironment.getApplication());
        // The content-capture task marks the view important for content capture; a null or a
        // ContentCaptureSessionCompat result are both accepted.
        Object session = task(view, 4).invoke();
        assertEquals(View.IMPORTANT_FOR_CONTENT_CAPTURE_YES, view.getImportantForContentCapture());
        assertTrue(session == null || session instanceof androidx.core.view.contentcapture.ContentCaptureSessionCompat);
    }
}
