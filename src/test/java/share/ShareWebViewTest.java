package share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static share.ShareSupport.await;
import static share.ShareSupport.open;
import static share.ShareSupport.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;

import host.ShadowWebMessageListener;

import java.util.Map;

import net.dalledor.o20010_06.share.FastShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWebMessageListener.Feature.class, ShadowWebMessageListener.Compat.class,
        ShadowWebMessageListener.FileChooser.class})
public class ShareWebViewTest {
    private static final String VIDEO = PermissionRequest.RESOURCE_VIDEO_CAPTURE;
    private static final String AUDIO = PermissionRequest.RESOURCE_AUDIO_CAPTURE;

    /** A page's camera/microphone request; answer is "grant:..." or "deny". */
    static final class Request extends PermissionRequest {
        final String origin;
        final String[] resources;
        String answer;

        Request(String origin, String... resources) { this.origin = origin; this.resources = resources; }
        @Override public Uri getOrigin() { return Uri.parse(origin); }
        @Override public String[] getResources() { return resources; }
        @Override public void grant(String[] granted) { answer = "grant:" + String.join(",", granted); }
        @Override public void deny() { answer = "deny"; }
    }

    private static boolean refused(FastShareActivity activity, String url) {
        WebResourceRequest request = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        return shadowOf(activity.web).getWebViewClient().shouldOverrideUrlLoading(activity.web, request);
    }

    @Test
    public void theWebViewRefusesUntrustedNavigation() {
        FastShareActivity activity = open(share("s"));
        assertFalse(refused(activity, "https://portal.example/mobile-share/v1/next"));
        assertFalse(refused(activity, "https://portal.example:443/"));
        for (String url : new String[] {"http://portal.example/", "https://evil.example/", "https://portal.example.evil.com/",
                "https://user@portal.example/", "https://portal.example:8443/", "file:///etc/hosts", ""}) {
            assertTrue(url, refused(activity, url));
        }
    }

    @Test
    public void theFileChooserServesOnlyTheTrustedPage() {
        FastShareActivity activity = open(share("s"));
        WebChromeClient chrome = shadowOf(activity.web).getWebChromeClient();
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"*/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        };
        assertTrue(chrome.onShowFileChooser(activity.web, callback, params));
        ShadowActivity shadow = shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri picked = Uri.parse("content://share.test/picked");
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        await(() -> chosen[0] != null);
        assertArrayEquals(new Uri[] {picked}, chosen[0]);

        activity.web.loadUrl("https://evil.example/");
        assertFalse(chrome.onShowFileChooser(activity.web, callback, params));
        assertNull(activity.pendingFileCallback);
    }

    @Test
    public void cameraAndMicrophoneAreGrantedOnlyToThePortalWhenEveryPermissionIsHeld() {
        FastShareActivity activity = open(share("s"));
        WebChromeClient chrome = shadowOf(activity.web).getWebChromeClient();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Request foreign = new Request("https://evil.example", VIDEO);
        chrome.onPermissionRequest(foreign);
        assertEquals("deny", foreign.answer);
        Request other = new Request("https://portal.example/", "android.webkit.resource.MIDI_SYSEX");
        chrome.onPermissionRequest(other);
        assertEquals("deny", other.answer);

        Request camera = new Request("https://portal.example/", VIDEO);
        chrome.onPermissionRequest(camera);
        await(() -> camera.answer != null);
        assertEquals("grant:" + VIDEO, camera.answer);

        Request both = new Request("https://portal.example", VIDEO, AUDIO);
        chrome.onPermissionRequest(both);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, -1});
        await(() -> both.answer != null);
        assertEquals("deny", both.answer);

        activity.web.loadUrl("https://evil.example/");
        Request offPortal = new Request("https://portal.example", VIDEO);
        chrome.onPermissionRequest(offPortal);
        assertEquals("deny", offPortal.answer);
    }
}
