package app.share.bridge;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import checks.Checks;

import net.dalledor.o20010_06.share.FastShareActivity;

import route.TunnelRoute;

/**
 * Bloquea en la WebView las URLs que TunnelRoute no acepta.
 */
public final class UrlFilterClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        int unused = FastShareActivity.NONE;
        Checks.checkNotNullParameter(view, "view");
        Checks.checkNotNullParameter(request, "request");
        android.net.Uri origin = request.getUrl();
        Checks.checkNotNullExpressionValue(origin, "getUrl(...)");
        // Returning true cancels the navigation. Only URLs TunnelRoute accepts load in this
        // WebView.
        return !TunnelRoute.isTrusted(origin);
    }
}
