// Stands for androidx.activity.result.ActivityResultLauncher (R8 name): wraps the real launcher the registry returns.
package E;

import androidx.activity.result.ActivityResultLauncher;

public final class P0_2 extends launch.Launcher {
    public final ActivityResultLauncher<Object> a;

    public P0_2(ActivityResultLauncher<Object> launcher) { this.a = launcher; }

    @Override
    public void launch(Object input) { a.launch(input); }
}
