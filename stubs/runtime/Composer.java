// Stands for androidx.compose.runtime.Composer's companion: getEmpty = Composer.Empty, the value of a slot nothing was stored in.
package runtime;

public final class Composer {
    public static final Companion Companion = new Companion();

    private Composer() { }

    public static final class Companion {
        private final Empty empty = new Empty();

        private Companion() { }

        public Empty getEmpty() { return empty; }
    }
}
