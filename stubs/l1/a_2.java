// Stands for androidx.webkit's WebViewCompat.addWebMessageListener, with the page's bridge object name.
package l1;

import android.webkit.WebView;

import androidx.webkit.WebViewCompat;

import java.util.Set;

public final class a_2 {
    /** The object the portal page posts its bridge requests to: window.htShare.postMessage(json). */
    public static final String JS_OBJECT_NAME = "htShare";

    private a_2() {
    }

    public static void a(WebView webView, Set<String> allowedOrigins, WebViewCompat.WebMessageListener listener) {
        WebViewCompat.addWebMessageListener(webView, JS_OBJECT_NAME, allowedOrigins, listener);
    }
}
