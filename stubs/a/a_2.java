// Stands for androidx.savedstate.ViewTreeSavedStateRegistryOwner (R8 name, merged): q = get.
package a;

import android.view.View;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

public final class a_2 {
    public static SavedStateRegistryOwner q(View view) { return ViewTreeSavedStateRegistryOwner.get(view); }
}
