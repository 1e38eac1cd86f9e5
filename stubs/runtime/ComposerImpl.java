// Stands for androidx.compose.runtime.ComposerImpl: a slot list kept across compositions and paired group starts and ends.
package runtime;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ComposerImpl {
    /** Remembered values, in the order a composition reads them; kept from one composition to the next. */
    public final List<Object> slots = new ArrayList<>();
    /** What the composition emitted (layouts, handles, text), cleared at each start. */
    public final List<Object> emitted = new ArrayList<>();
    /** The resources stringResource reads (LocalContext's): the system's unless the host sets others. */
    public android.content.res.Resources resources = android.content.res.Resources.getSystem();
    /** What getSkipping reports: true when nothing this composition reads has changed. */
    public boolean skipping;
    /** How many groups were skipped to their end. */
    public int skippedGroups;
    private final ArrayDeque<Integer> groups = new ArrayDeque<>();
    private int cursor;

    /** Starts a composition pass over the same slots. */
    public void startComposition() {
        if (!groups.isEmpty()) throw new IllegalStateException("groups left open: " + groups);
        cursor = 0;
        emitted.clear();
    }

    /** The groups started and not yet ended. */
    public int openGroups() { return groups.size(); }

    public boolean getSkipping() { return skipping; }

    /**
     * Only counts, where Compose's ComposerImpl also moves past the group's slots; this cursor
     * stays put.
     */
    public void skipToGroupEnd() { skippedGroups++; }

    public void startReplaceGroup(int key) { groups.push(key); }

    /** Ends the innermost group. */
    public void end(boolean isNode) {
        if (groups.isEmpty()) throw new IllegalStateException("end without a group");
        groups.pop();
    }

    public boolean changed(boolean value) { return changed((Object) value); }

    /** Stores value in the next slot and tells whether it differs from what was there. */
    public boolean changed(Object value) {
        if (Objects.equals(rememberedValue(), value)) return false;
        updateRememberedValue(value);
        return true;
    }

    /** The next slot, Empty on first composition. */
    public Object rememberedValue() {
        if (cursor == slots.size()) slots.add(Composer.Companion.getEmpty());
        return slots.get(cursor++);
    }

    /** Replaces the slot just read. */
    public void updateRememberedValue(Object value) { slots.set(cursor - 1, value); }

    /** Records a node the composition emits. */
    public void emit(Object node) { emitted.add(node); }
}
