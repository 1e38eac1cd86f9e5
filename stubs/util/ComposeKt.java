// Stands for an R8-merged file of Compose helpers: the Filled.Lock icon, verticalScroll and rememberScrollState.
package util;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.LockKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import vector.ImageVector;

public final class ComposeKt {
    private ComposeKt() {}

    public static ImageVector getIcon() {
        return new ImageVector(LockKt.getLock(Icons.Filled.INSTANCE));
    }

    public static Modifier verticalScroll(Modifier modifier, Object state) {
        return ScrollKt.verticalScroll(modifier, (ScrollState) state, true, null, false);
    }

    public static Object rememberScrollState(Composer composer) {
        // Mask 1: the initial scroll position takes its default (0).
        return ScrollKt.rememberScrollState(0, composer, 0, 1);
    }
}
