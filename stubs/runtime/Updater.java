// Stands for Compose's Updater.set for the compound key hash (the caller has already compared it).
package runtime;

import androidx.compose.runtime.Composer;

import node.NodeSetter;

public final class Updater {
    private Updater() {}

    public static void setCompositeKeyHash(int remembered, Composer composer, int hash, NodeSetter setter) {
        composer.updateRememberedValue(remembered);
        composer.apply(hash, setter);
    }
}
