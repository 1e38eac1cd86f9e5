// Stands for androidx.compose.ui.Modifier: an ordered list of elements; Companion = the empty modifier.
package modifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Modifiers and elements compare by identity here, unlike Compose's combined modifiers, which
 * compare by their parts.
 */
public class Modifier {
    /** The empty modifier. */
    public static final Companion Companion = new Companion();

    public final List<Object> elements;

    public Modifier(List<Object> elements) { this.elements = Collections.unmodifiableList(elements); }

    /** This modifier's elements followed by other's. */
    public Modifier then(Modifier other) {
        if (elements.isEmpty()) return other;
        if (other.elements.isEmpty()) return this;
        List<Object> all = new ArrayList<>(elements);
        all.addAll(other.elements);
        return new Modifier(all);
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
    public Modifier with(String name, Object... args) {
        return then(new Modifier(Collections.singletonList(new Element(name, args))));
    }

    /** Modifier.Companion, the modifier with no elements. */
    public static final class Companion extends Modifier {
        private Companion() { super(Collections.emptyList()); }
    }
}
