// Stands for androidx.savedstate.ViewTreeSavedStateRegistryOwner (R8 name, merged): q = get; e = the app's
// trusted-portal check (route.TunnelRoute), merged into the same name.
package a;

import android.view.View;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

public final class a_2 {
    public static SavedStateRegistryOwner q(View view) { return ViewTreeSavedStateRegistryOwner.get(view); }

    public static boolean e(android.net.Uri uri) { return route.TunnelRoute.INSTANCE.isTrusted(uri); }
}
