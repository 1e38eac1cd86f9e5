package app.share.bridge;

import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import checks.Checks;

import java.util.ArrayList;

import launch.Launcher;

import net.dalledor.o20010_06.share.FastShareActivity;

import route.TunnelRoute;

import strings.StringTrim;

/**
 * Atiende los permisos de cámara/micrófono y el selector de archivos solo para
 * páginas que TunnelRoute acepta.
 */
public final class PermissionChromeClient extends WebChromeClient {
    public final FastShareActivity activity;

    public PermissionChromeClient(FastShareActivity activity) { this.activity = activity; }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        int unused = FastShareActivity.NONE;
        Checks.checkNotNullParameter(view, "view");
        Checks.checkNotNullParameter(callback, "callback");
        Checks.checkNotNullParameter(params, "params");
        String url = view.getUrl();
        android.net.Uri origin = android.net.Uri.parse(url != null ? url : "");
        Checks.checkNotNullExpressionValue(origin, "parse(...)");
        // Returning false lets the WebView cancel the chooser itself.
        if (!TunnelRoute.isTrusted(origin)) return false;
        ValueCallback<Uri[]> prev = activity.pendingFileCallback;
        // Only one chooser may be pending. The previous callback is completed with null so its
        // page does not hang.
        if (prev != null) prev.onReceiveValue(null);
        activity.pendingFileCallback = callback;
        try {
            Intent intent = params.createIntent();
            Checks.checkNotNullExpressionValue(intent, "createIntent(...)");
            activity.fileChooserLauncher.launch(intent);
            return true;
        } catch (Exception t) {
            // If the launch fails, the stored callback is dropped, because false already tells the
            // WebView it will not be called.
            activity.pendingFileCallback = null;
            return false;
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        Checks.checkNotNullParameter(request, "request");
        String requestOrigin = request.getOrigin().toString();
        Checks.checkNotNullExpressionValue(requestOrigin, "toString(...)");
        // The request origin must match this exact origin, ignoring trailing slashes. The current
        // page URL is checked as well below.
        if (!Checks.areEqual(StringTrim.trimEnd(requestOrigin, '/'), "https://portal.example")) {
            request.deny();
            return;
        }
        int unused = FastShareActivity.NONE;
        WebView web = activity.web;
        if (web == null) {
            Checks.throwUninitialized("web");
            throw null;
        }
        String url = web.getUrl();
        android.net.Uri origin = android.net.Uri.parse(url != null ? url : "");
        Checks.checkNotNullExpressionValue(origin, "parse(...)");
        if (!TunnelRoute.isTrusted(origin)) {
            request.deny();
            return;
        }
        boolean all = true;
        // Any resource other than camera or microphone capture makes the whole request be denied.
        for (String resource : request.getResources()) {
            boolean permitted = Checks.areEqual(resource, "android.webkit.resource.VIDEO_CAPTURE") || Checks.areEqual(resource, "android.webkit.resource.AUDIO_CAPTURE");
            if (!permitted) { all = false; break; }
        }
        if (!all) {
            request.deny();
            return;
        }
        PermissionRequest prev = activity.pendingPermissionRequest;
        // A new request replaces the pending one, and the old one is denied so it does not stay
        // open.
        if (prev != null) prev.deny();
        activity.pendingPermissionRequest = request;
        Launcher launcher = activity.mediaPickerLauncher;
        String[] resources = request.getResources();
        Checks.checkNotNullExpressionValue(resources, "getResources(...)");
        ArrayList<String> perms = new ArrayList<>(resources.length);
        for (String res : resources) {
            perms.add(Checks.areEqual(res, "android.webkit.resource.VIDEO_CAPTURE") ? "android.permission.CAMERA" : "android.permission.RECORD_AUDIO");
        }
        // The resources map one-to-one to runtime permissions. The result handler matches them
        // back by resource.
        launcher.launch(perms.toArray(new String[0]));
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        Checks.checkNotNullParameter(request, "request");
        // Clears only if this exact request is the pending one, so a newer request is kept.
        if (activity.pendingPermissionRequest == request) activity.pendingPermissionRequest = null;
    }
}
