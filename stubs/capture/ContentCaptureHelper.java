// Stands for androidx.core's ViewCompat.Api29Impl.getContentCaptureSession: the view's session, null before API 29.
package capture;

import android.os.Build;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

public final class ContentCaptureHelper {
    public static ContentCaptureSession getContentCaptureSession(View view) {
        return Build.VERSION.SDK_INT >= 29 ? view.getContentCaptureSession() : null;
    }
}
