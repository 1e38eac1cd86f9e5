// Stands for androidx.core.view.contentcapture.ContentCaptureSessionCompat, built from a platform session and its host view.
package capture;

import android.view.View;
import android.view.contentcapture.ContentCaptureSession;

public final class ContentCaptureSessionCompat {
    public final androidx.core.view.contentcapture.ContentCaptureSessionCompat compat;

    public ContentCaptureSessionCompat(ContentCaptureSession session, View view) {
        compat = androidx.core.view.contentcapture.ContentCaptureSessionCompat.toContentCaptureSessionCompat(session, view);
    }
}
