// Stands for androidx.core's ViewCompat.Api29Impl (package-private there): getContentCaptureSession, the view's session, null before API 29.
package compat;

import android.os.Build;
import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

public final class Api29Impl {
    public static ContentCaptureSession getContentCaptureSession(View view) {
        // Below API 29 this gives null; androidx's Api29Impl has no such check and is only for API
        // 29 and up.
        return Build.VERSION.SDK_INT >= 29 ? view.getContentCaptureSession() : null;
    }
}
