// Stands for androidx.compose.runtime.ComposerImpl (R8 name): a slot list kept across compositions and paired group starts and ends.
package E;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class p_2 {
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

    /** getSkipping */
    public boolean y() { return skipping; }

    /** skipToGroupEnd */
    public void L() { skippedGroups++; }

    /** startReplaceGroup */
    public void Q(int key) { groups.push(key); }

    /** end(isNode): ends the innermost group. */
    public void q(boolean isNode) {
        if (groups.isEmpty()) throw new IllegalStateException("end without a group");
        groups.pop();
    }

    /** changed(Boolean) */
    public boolean g(boolean value) { return h(value); }

    /** changed(Any?): stores value in the next slot and tells whether it differs from what was there. */
    public boolean h(Object value) {
        if (Objects.equals(H(), value)) return false;
        Y(value);
        return true;
    }

    /** rememberedValue: the next slot, Empty on first composition. */
    public Object H() {
        if (cursor == slots.size()) slots.add(k_2.a);
        return slots.get(cursor++);
    }

    /** updateRememberedValue: replaces the slot just read. */
    public void Y(Object value) { slots.set(cursor - 1, value); }

    /** Records a node the composition emits. */
    public void emit(Object node) { emitted.add(node); }
}
