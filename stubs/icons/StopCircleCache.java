// Stands for material-icons' cached Outlined.StopCircle vector (built on first use by the caller).
package icons;

import androidx.compose.ui.graphics.vector.ImageVector;

public final class StopCircleCache {
    public static ImageVector cache;

    private StopCircleCache() {}
}
