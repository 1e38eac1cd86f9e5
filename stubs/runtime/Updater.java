// Stands for Compose's Updater.set (set-impl, not callable from Java): applies a value to the current node.
package runtime;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class Updater {
    private Updater() {}

    /** Applies the value to the current node when inserting or when it differs from the remembered one. */
    public static void set(Composer composer, Function2 setter, Object value) {
        if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, setter);
        }
    }

    /** The compound key hash's set, once the caller has compared it with the remembered one. */
    public static void setCompositeKeyHash(int remembered, Composer composer, int hash, Function2 setter) {
        composer.updateRememberedValue(remembered);
        composer.apply(hash, setter);
    }
}
