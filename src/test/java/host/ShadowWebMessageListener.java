package host;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host side of a run: the WebView provider Robolectric lacks. It reports the message-listener feature, records the
 * listener the app registers (the page posts through it) and parses file-chooser results as the provider does.
 */
public final class ShadowWebMessageListener {
    /**
     * These hold only the most recent registration; each call overwrites them and nothing here
     * resets them.
     */
    public static WebViewCompat.WebMessageListener listener;
    public static String jsObjectName;
    public static Set<String> allowedOrigins;

    @Implements(WebViewFeature.class)
    public static class Feature {
        @Implementation
        public static boolean isFeatureSupported(String feature) {
            // Only WEB_MESSAGE_LISTENER reports supported; every other feature reports false.
            return WebViewFeature.WEB_MESSAGE_LISTENER.equals(feature);
        }
    }

    @Implements(WebViewCompat.class)
    public static class Compat {
        @Implementation
        public static void addWebMessageListener(WebView webView, String name, Set<String> origins,
                WebViewCompat.WebMessageListener messageListener) {
            jsObjectName = name;
            allowedOrigins = origins;
            listener = messageListener;
        }
    }

    @Implements(WebChromeClient.FileChooserParams.class)
    public static class FileChooser {
        @Implementation
        public static Uri[] parseResult(int resultCode, Intent data) {
            // -1 is Activity.RESULT_OK. A cancelled result, a missing intent or a missing URI all
            // give null; otherwise exactly one URI is returned.
            if (resultCode != -1 || data == null || data.getData() == null) {
                return null;
            }
            return new Uri[] {data.getData()};
        }
    }
}
