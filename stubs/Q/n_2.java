// Stands for androidx.compose.ui.Modifier (R8 name): an ordered list of elements; c = then.
package Q;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class n_2 {
    public final List<Object> elements;

    public n_2(List<Object> elements) { this.elements = Collections.unmodifiableList(elements); }

    /** then: this modifier's elements followed by other's. */
    public n_2 c(n_2 other) {
        if (elements.isEmpty()) return other;
        if (other.elements.isEmpty()) return this;
        List<Object> all = new ArrayList<>(elements);
        all.addAll(other.elements);
        return new n_2(all);
    }

    /** A modifier function's element: its name and arguments. */
    public static final class Element {
        public final String name;
        public final List<Object> args;

        public Element(String name, Object... args) { this.name = name; this.args = Arrays.asList(args); }

        @Override
        public String toString() { return name + args; }
    }

    /** Appends one element, as each modifier function does. */
    public n_2 with(String name, Object... args) {
        return c(new n_2(Collections.singletonList(new Element(name, args))));
    }
}
