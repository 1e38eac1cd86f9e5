// Stands for androidx.core.view.ViewCompat.setImportantForContentCapture (API 30 and later).
package capture;

import android.view.View;

public final class ViewStructureHelper {
    public static void setImportantForContentCapture(View view, int mode) {
        view.setImportantForContentCapture(mode);
    }
}
