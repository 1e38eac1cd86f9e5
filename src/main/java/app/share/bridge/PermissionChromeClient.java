/*
 * Gates the WebView's file chooser and camera/microphone requests and, when they pass, parks the
 * request on FastShareActivity and starts the matching launcher, whose result
 * ActivityResultHandler later delivers. Only one chooser callback and one permission request are
 * kept pending; a newer one first resolves the older one as cancelled or denied.
 */
package app.share.bridge;

import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import androidx.activity.result.ActivityResultLauncher;

import net.dalledor.o20010_06.share.FastShareActivity;

import route.TunnelRoute;

import kotlin.text.StringsKt;

/**
 * Atiende los permisos de cámara/micrófono y el selector de archivos solo para
 * páginas que TunnelRoute acepta.
 */
public final class PermissionChromeClient extends WebChromeClient {
    public final FastShareActivity activity;

    public PermissionChromeClient(FastShareActivity activity) { this.activity = activity; }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(params, "params");
        String url = view.getUrl();
        Uri origin = Uri.parse(url != null ? url : "");
        Intrinsics.checkNotNullExpressionValue(origin, "parse(...)");
        // Returning false for an untrusted page tells the WebView the chooser was not handled.
        if (!TunnelRoute.isTrusted(origin)) return false;
        ValueCallback<Uri[]> prev = activity.pendingFileCallback;
        // An earlier chooser still waiting gets null, so its page callback is answered before
        // being replaced.
        if (prev != null) prev.onReceiveValue(null);
        activity.pendingFileCallback = callback;
        try {
            Intent intent = params.createIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "createIntent(...)");
            activity.fileChooserLauncher.launch(intent);
            return true;
        } catch (Exception t) {
            // If the intent cannot be built or launched, nothing stays pending and the WebView is
            // told the chooser was not shown.
            activity.pendingFileCallback = null;
            return false;
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        String requestOrigin = request.getOrigin().toString();
        Intrinsics.checkNotNullExpressionValue(requestOrigin, "toString(...)");
        // trimEnd strips every trailing slash, so the request origin matches the fixed origin with
        // or without one; any other origin is denied at once.
        if (!Intrinsics.areEqual(StringsKt.trimEnd(requestOrigin, '/'), "https://portal.example")) {
            request.deny();
            return;
        }
        WebView web = activity.web;
        if (web == null) {
            Intrinsics.throwUninitializedPropertyAccessException("web");
            throw null;
        }
        String url = web.getUrl();
        Uri origin = Uri.parse(url != null ? url : "");
        Intrinsics.checkNotNullExpressionValue(origin, "parse(...)");
        // Besides the request origin, the page currently loaded in the WebView must also pass
        // TunnelRoute.
        if (!TunnelRoute.isTrusted(origin)) {
            request.deny();
            return;
        }
        boolean all = true;
        for (String resource : request.getResources()) {
            // Only video and audio capture are allowed; a single other resource in the request
            // denies all of it.
            boolean permitted = Intrinsics.areEqual(resource, "android.webkit.resource.VIDEO_CAPTURE") || Intrinsics.areEqual(resource, "android.webkit.resource.AUDIO_CAPTURE");
            if (!permitted) { all = false; break; }
        }
        if (!all) {
            request.deny();
            return;
        }
        PermissionRequest prev = activity.pendingPermissionRequest;
        // A still-pending request is denied before this one takes its place.
        if (prev != null) prev.deny();
        activity.pendingPermissionRequest = request;
        ActivityResultLauncher<String[]> launcher = activity.permissionLauncher;
        String[] resources = request.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        ArrayList<String> perms = new ArrayList<>(resources.length);
        // Resources map one to one onto Android permissions: VIDEO_CAPTURE and AUDIO_CAPTURE ask
        // for CAMERA and RECORD_AUDIO.
        for (String res : resources) {
            perms.add(Intrinsics.areEqual(res, "android.webkit.resource.VIDEO_CAPTURE") ? "android.permission.CAMERA" : "android.permission.RECORD_AUDIO");
        }
        launcher.launch(perms.toArray(new String[0]));
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        // Compared by identity, so cancelling an older request leaves a newer pending one in
        // place.
        if (activity.pendingPermissionRequest == request) activity.pendingPermissionRequest = null;
    }
}
