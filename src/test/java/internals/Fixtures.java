package internals;

import java.util.ArrayList;
import java.util.List;

import dispatch.WorkQueue;
import focus.FocusEventModifier;
import focus.FocusTask;
import focus.UiState;
import modifier.Node;
import modifier.SemanticsModifierNode;
import ui.semantics.SemanticsPropertiesKt;
import ui.semantics.SemanticsPropertyReceiver;

/** Small stand-in objects the internals tests drive the toolkit code with. */
final class Fixtures {
    /** A reference of the given FocusTask variant bound to receiver. */
    static FocusTask task(Object receiver, int variant) {
        // Only receiver and variant vary; every other constructor argument is the same for all
        // tasks.
        return new FocusTask(0, receiver, Object.class, "f", "f()V", 0, 0, variant);
    }

    /** A focus event node that records what it is told. */
    static final class EventNode extends Node implements FocusEventModifier {
        /**
         * Kept in arrival order, so tests can check both how often and with which state the node
         * was told.
         */
        final List<UiState> events = new ArrayList<>();

        @Override
        public void onFocusEvent(UiState focusState) {
            events.add(focusState);
        }
    }

    /** A work queue that logs its calls. */
    static final class Log implements WorkQueue {
        /**
         * Each call appends its name and a space, e.g. "prepare dispatch ".
         */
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

    /** A semantics modifier node that merges or clears its descendants and may set a description. */
    static class Semantics extends SemanticsModifierNode {
        final boolean merge;
        final boolean clear;
        final String description;

        Semantics(boolean merge, boolean clear, String description) {
            this.merge = merge;
            this.clear = clear;
            this.description = description;
        }

        @Override
        public boolean getShouldMergeDescendantSemantics() {
            return merge;
        }

        @Override
        public boolean getShouldClearDescendantSemantics() {
            return clear;
        }

        @Override
        public void applySemantics(SemanticsPropertyReceiver receiver) {
            // With a null description no text property is set.
            if (description != null) {
                SemanticsPropertiesKt.setTextProperty(receiver, description);
            }
        }
    }
}
