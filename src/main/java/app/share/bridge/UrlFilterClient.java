/*
 * Stops the WebView from following navigations to URLs that TunnelRoute does not accept.
 */
package app.share.bridge;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import route.TunnelRoute;

/**
 * Bloquea en la WebView las URLs que TunnelRoute no acepta.
 */
public final class UrlFilterClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        Uri origin = request.getUrl();
        Intrinsics.checkNotNullExpressionValue(origin, "getUrl(...)");
        // True cancels the load and false lets the WebView proceed, so only URLs accepted by
        // isTrusted are followed.
        return !TunnelRoute.isTrusted(origin);
    }
}
