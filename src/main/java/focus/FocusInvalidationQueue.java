/*
 * Collects focus nodes that need a refresh in sets, and runs one refresh pass for all of them.
 * scheduleInvalidation adds a node to the set it is given. When that node is the first one pending
 * across targets, events and properties, it registers a FocusTask with the owner. That task's
 * variant 0 uses this queue as receiver: it drains properties, then events, then targets, fills
 * and clears focusRequests along the way, and finally calls invalidator.
 */
package focus;

import collection.MutableScatterSet;

import platform.Owner;

public final class FocusInvalidationQueue {
    public final Owner owner;
    /**
     * Invoked once at the end of each pass, after the sets have been cleared.
     */
    public final FocusTask invalidator;
    public final MutableScatterSet focusTargets;
    public final MutableScatterSet focusEvents;
    public final MutableScatterSet focusProperties;
    /**
     * Filled only during the pass itself. It is not counted by hasPendingInvalidations or by the
     * registration check below.
     */
    public final MutableScatterSet focusRequests;

    public FocusInvalidationQueue(Owner owner, FocusTask invalidator) {
        this.owner = owner;
        this.invalidator = invalidator;
        this.focusTargets = new MutableScatterSet();
        this.focusEvents = new MutableScatterSet();
        this.focusProperties = new MutableScatterSet();
        this.focusRequests = new MutableScatterSet();
    }

    public final boolean hasPendingInvalidations() {
        return this.focusTargets.isNotEmpty() || this.focusProperties.isNotEmpty() || this.focusEvents.isNotEmpty();
    }

    /**
     * Queues node in one of this queue's sets. A duplicate is ignored and schedules nothing.
     */
    public final void scheduleInvalidation(MutableScatterSet set, Object node) {
        if (set.add(node)) {
            // Register the pass only once, for the first pending node.
            if (this.focusTargets.size + this.focusEvents.size + this.focusProperties.size == 1) {
                // The callback's receiver is this queue and its variant is 0. Example: on an empty
                // queue, the first added target gives a total of 1 and registers the pass; a
                // second target gives 2 and registers nothing.
                this.owner.registerOnEndApplyChangesListener(new FocusTask(0, this, FocusInvalidationQueue.class, "invalidateNodes", "invalidateNodes()V", 0, 0, 0));
            }
        }
    }
}
