/*
 * Delivers the results of FastShareActivity's launchers to whatever the activity left waiting,
 * choosing the branch by kind: 0 is screen-capture consent, 1 the file chooser, 2 a map of runtime
 * permissions, and any other value a barcode scan. Each branch reads a pending field on the
 * activity, clears it, and answers through sendReply, the page's ValueCallback or the
 * PermissionRequest itself. The second constructor fixes kind at 4 and stores a coroutine scope
 * for the WebMessageListener side, which hands page messages to runBridgeCall.
 */
package app.share.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Map;

import net.dalledor.o20010_06.share.FastShareActivity;
import net.dalledor.o20010_06.share.ScreenShareService;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import route.TunnelRoute;

import kotlinx.coroutines.CoroutineScope;

import com.journeyapps.barcodescanner.ScanIntentResult;

/**
 * Callback de resultados para los launchers de FastShareActivity; `kind` elige el caso.
 */
public final class ActivityResultHandler implements ActivityResultCallback, WebViewCompat.WebMessageListener {
    public final int kind;
    public final FastShareActivity activity;
    /**
     * Set only by the second constructor; with the first one it stays null.
     */
    public CoroutineScope scope;

    public ActivityResultHandler(FastShareActivity activity, int kind) { this.kind = kind; this.activity = activity; }
    public ActivityResultHandler(final FastShareActivity activity, CoroutineScope scope) { this.kind = 4; this.activity = activity; this.scope = scope; }

    // Page message (kind 4): the request {id, method, args} runs as a BridgeCall in the scope.
    @Override public void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        BridgeFunctionsKt.runBridgeCall(activity, scope, message.getData());
    }

    @Override public void onActivityResult(Object value) {
        switch (kind) {
            case 0: { final ActivityResult r = (ActivityResult) value;
                    Intrinsics.checkNotNullParameter(r, "result");
                    Intent data = r.getData();
                    // The pending pair is cleared before any check, so a result with nothing
                    // pending, or a late duplicate, returns without replying.
                    Pair<String, String> pending = activity.pendingScreenShare;
                    activity.pendingScreenShare = null;
                    if (pending == null) return;
                    // The first value is the request id used by sendReply; the second is the
                    // config text forwarded to the service.
                    String id = pending.getFirst(), cfg = pending.getSecond();
                    // Any code other than RESULT_OK, or a missing permission intent, counts as a
                    // cancel.
                    if (r.getResultCode() != Activity.RESULT_OK || data == null) {
                        activity.sendReply(id, null, "cancelled");
                        return;
                    }
                    try {
                        // The service receives the config and the consent Intent itself as extras;
                        // the reply true goes out only if startForegroundService returns, and any
                        // Exception is reported as the error text screen-share-unavailable.
                        Intent svc = new Intent(activity, ScreenShareService.class);
                        svc.putExtra("config", cfg);
                        svc.putExtra("permission", data);
                        activity.startForegroundService(svc);
                        activity.sendReply(id, true, null);
                    } catch (Exception t) {
                        activity.sendReply(id, null, "screen-share-unavailable");
                    }
                    return; }
            case 1: { final ActivityResult r = (ActivityResult) value;
                    Intrinsics.checkNotNullParameter(r, "result");
                    ValueCallback<Uri[]> cb = activity.pendingFileCallback;
                    if (cb != null) {
                        // parseResult turns the result code and data into the Uri array the page's
                        // chooser receives; the field is cleared afterwards whether or not a
                        // callback was waiting.
                        cb.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(r.getResultCode(), r.getData()));
                    }
                    activity.pendingFileCallback = null;
                    return; }
            case 2: { final Map<String, Boolean> it = (Map<String, Boolean>) value;
                    Intrinsics.checkNotNullParameter(it, "it");
                    PermissionRequest request = activity.pendingPermissionRequest;
                    activity.pendingPermissionRequest = null;
                    if (request == null) return;
                    WebView web = activity.web;
                    if (web == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("web");
                        throw null;
                    }
                    String url = web.getUrl();
                    // A null page URL parses as an empty string; the trust check uses the page
                    // loaded when the result arrives, not the one that made the request.
                    Uri origin = Uri.parse(url != null ? url : "");
                    Intrinsics.checkNotNullExpressionValue(origin, "parse(...)");
                    if (TunnelRoute.isTrusted(origin)) {
                        ArrayList<String> granted = new ArrayList<>();
                        // The decision rereads checkSelfPermission for each resource instead of
                        // reading the result map; VIDEO_CAPTURE maps to CAMERA and any other
                        // resource to RECORD_AUDIO.
                        for (String resource : request.getResources()) {
                            String perm = Intrinsics.areEqual(resource, "android.webkit.resource.VIDEO_CAPTURE") ? "android.permission.CAMERA" : "android.permission.RECORD_AUDIO";
                            if (activity.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED) granted.add(resource);
                        }
                        // All or nothing: with video and audio requested but only CAMERA held,
                        // granted has 1 of 2 entries and the whole request is denied.
                        if (granted.size() == request.getResources().length) request.grant(granted.toArray(new String[0]));
                        else request.deny();
                        return;
                    }
                    if (request != null) request.deny();
                    return; }
            default: { final ScanIntentResult scan = (ScanIntentResult) value;
                    // A scan with null contents is reported as cancelled, otherwise the scanned
                    // text is the reply value; pendingScanId is cleared either way.
                    String id = activity.pendingScanId;
                    if (id != null) {
                        String text = scan.getContents();
                        activity.sendReply(id, text, text != null ? null : "cancelled");
                    }
                    activity.pendingScanId = null;
                    return; }
        }
    }
}
