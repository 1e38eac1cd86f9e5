/*
 * Robolectric tests of FastShareActivity as the portal page sees it. Each test opens a share
 * intent through ShareSupport, which waits until the WebView has loaded the portal. It then posts
 * JSON messages {id, method, args} through the shadowed message listener and reads the reply the
 * activity evaluates as JavaScript. Covered are copying shared items into a per-share cache
 * folder, the item and size limits, and the page's read, complete, close, save, forget, scan and
 * screen calls. Also covered is how navigation, the file chooser and camera or microphone requests
 * are kept to the portal origin.
 */
package share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static share.ShareSupport.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;

import host.AndroidKeyStoreProvider;
import host.ShadowWebMessageListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import net.dalledor.o20010_06.share.FastShareActivity;
import net.dalledor.o20010_06.share.ScreenShareService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * These shadows give the WebView the message-listener feature, record the registered listener and
 * its allowed origins, and support the file chooser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWebMessageListener.Feature.class, ShadowWebMessageListener.Compat.class,
        ShadowWebMessageListener.FileChooser.class})
public class FastShareTest {
    private static final String VIDEO = PermissionRequest.RESOURCE_VIDEO_CAPTURE;

    // Arguments alternate key and value, and keys must be Strings; a repeated key keeps its last
    // value.
    private static JSONObject args(Object... pairs) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) json.put((String) pairs[i], pairs[i + 1]);
        return json;
    }

    // A failed call replies with the error "native-error" and a null result.
    private static void assertNativeError(JSONObject reply) {
        assertEquals("native-error", reply.optString("error"));
        assertTrue(reply.isNull("result"));
    }

    @Test
    public void sharedItemsAreCopiedWithThumbnailsAndThePortalLoads() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 1000×600 PNG, to be turned into a thumbnail.
        Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        FastShareActivity activity = open(share("hello", file("photo.png", png.toByteArray(), "image/png", null),
                file("doc.pdf", new byte[] {'%', 'P'}, "application/pdf", null)));

        // The message listener is registered for the portal origin alone.
        assertEquals(Set.of("https://portal.example"), ShadowWebMessageListener.allowedOrigins);
        assertTrue(activity.directory.getName().startsWith("share-"));
        JSONArray items = activity.attachments;
        // The text counts as an item and comes first, ahead of the two files.
        assertEquals(3, items.length());
        assertEquals("hello", items.getJSONObject(0).getString("preview"));
        // The image gets a JPEG data-url thumbnail; the PDF below gets an empty one.
        assertTrue(items.getJSONObject(1).getString("thumbnail").startsWith("data:image/jpeg;base64,/9j/"));
        assertEquals("", items.getJSONObject(2).getString("thumbnail"));
        for (int i = 0; i < 3; i++) {
            // Every item, text included, has a copy in the share folder whose length matches the
            // size reported to the page.
            File copy = activity.pendingFiles.get(items.getJSONObject(i).getString("id"));
            assertEquals(activity.directory, copy.getParentFile());
            assertEquals(items.getJSONObject(i).getLong("size"), copy.length());
        }
    }

    @Test
    public void sharesPastTheLimitsAreRefused() throws Exception {
        Uri small = file("a.txt", new byte[] {1}, "text/plain", null);
        Uri[] ten = new Uri[10];
        // The query string makes ten distinct uris. They all resolve to the same provider entry,
        // because the provider looks files up by last path segment.
        for (int i = 0; i < 10; i++) ten[i] = Uri.parse(small + "?" + i);
        // Nine files plus the text make ten items and are accepted; ten files plus text make
        // eleven and are refused.
        assertEquals(10, open(share("text", Arrays.copyOf(ten, 9))).attachments.length());
        assertEquals(FAILED, failure(share("text", ten)));
        // 1048577 characters. The 1048576-character substring (1 MiB) is accepted, and the full
        // array, one over, is refused.
        char[] text = new char[1048577];
        Arrays.fill(text, 'x');
        assertEquals(1, open(share(new String(text, 1, 1048576))).attachments.length());
        assertEquals(FAILED, failure(share(new String(text))));
        // The provider claims 104857601 bytes, one over 100 MiB, while the real file is one byte;
        // the claimed size alone causes the refusal.
        assertEquals(FAILED, failure(share(null, file("huge.bin", new byte[] {1}, "application/octet-stream", 104857601L))));
        // A file: uri is refused.
        assertEquals(FAILED, failure(share(null, Uri.fromFile(new File("/etc/hosts")))));
    }

    @Test
    public void shareFoldersOlderThanADayAreRemoved() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File old = new File(cache, "share-old");
        File recent = new File(cache, "share-recent");
        File plain = new File(cache, "share-plain");
        // Two share- folders, plus a plain file with the same prefix.
        assertTrue(old.mkdirs() && recent.mkdirs() && plain.createNewFile());
        // Two days old, past the one-day limit.
        old.setLastModified(System.currentTimeMillis() - 2 * 86_400_000L);
        plain.setLastModified(System.currentTimeMillis() - 2 * 86_400_000L);
        // Opening any share runs the cleanup.
        open(share("x"));
        assertFalse(old.exists());
        // The recent folder is kept, and so is the old plain file, because only folders are
        // removed.
        assertTrue(recent.exists() && plain.exists());
    }

    @Test
    public void aNewShareWhileOpenReplacesTheItemsAndNotifiesThePage() throws Exception {
        FastShareActivity activity = open(share("first"));
        // A new intent while the activity is open replaces the items and tells the page by
        // dispatching an event.
        activity.onNewIntent(share("second"));
        await(() -> "window.dispatchEvent(new Event('ht-share-items'))".equals(shadowOf(activity.web).getLastEvaluatedJavascript()));
        assertEquals(1, activity.attachments.length());
        assertEquals("second", activity.attachments.getJSONObject(0).getString("preview"));
    }

    @Test
    public void bootstrapReadCompleteAndCloseAnswerThePage() throws Exception {
        // 49160 bytes = 49152 (48 KiB) + 8, filled with a repeating byte pattern so a wrong offset
        // changes the content.
        byte[] data = new byte[49160];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        FastShareActivity activity = open(share("note", file("data.bin", data, "application/octet-stream", null)));

        JSONObject boot = call(activity, "b", "bootstrap", new JSONObject()).getJSONObject("result");
        assertEquals(2, boot.getJSONArray("items").length());
        // No saved session and no link yet.
        assertTrue(boot.isNull("session"));
        assertEquals("", boot.getString("link"));
        String id = boot.getJSONArray("items").getJSONObject(1).getString("id");

        // Reading 49152 bytes from offset 8 returns exactly the rest of the file, as Base64
        // without line breaks.
        String chunk = call(activity, "r", "read", args("id", id, "offset", 8, "length", 49152)).getString("result");
        assertArrayEquals(Arrays.copyOfRange(data, 8, 49160), Base64.decode(chunk, Base64.NO_WRAP));
        // Each pair is offset and length. Refused are a zero length, and 49153 (over the 49152
        // limit, though within the file). Also refused are a negative offset, 9+49152 = 49161 past
        // the end at 49160, and a read starting at the end.
        int[][] outOfBounds = {{0, 0}, {0, 49153}, {-1, 10}, {9, 49152}, {49160, 1}};
        for (int[] bounds : outOfBounds) {
            // The id carries the bounds so each reply is matched to its own call.
            assertNativeError(call(activity, "r" + bounds[0] + "/" + bounds[1], "read", args("id", id, "offset", bounds[0], "length", bounds[1])));
        }
        assertNativeError(call(activity, "r-unknown", "read", args("id", "nope", "offset", 0, "length", 1)));

        JSONArray eleven = new JSONArray();
        for (int i = 0; i < 11; i++) eleven.put(id);
        // Eleven ids in one complete call are refused; the copy is still there afterwards.
        assertNativeError(call(activity, "c11", "complete", args("ids", eleven)));
        File copy = activity.pendingFiles.get(id);
        // Completing an item deletes its copy and drops it from the list, leaving only the text.
        assertEquals(true, call(activity, "c", "complete", args("ids", new JSONArray().put(id))).get("result"));
        assertFalse(copy.exists());
        assertEquals(1, activity.attachments.length());
        assertNativeError(call(activity, "u", "no-such-method", new JSONObject()));

        // No reply is awaited for close; the activity finishes.
        post(activity, "x", "close", new JSONObject());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveAndForgetKeepTheSessionEncryptedInFastSharePrefs() throws Exception {
        // Installs the keystore provider that the encrypted storage needs.
        AndroidKeyStoreProvider.install();
        FastShareActivity activity = open(share("s"));
        assertEquals(true, call(activity, "s", "save", args("session", args("token", "t-1"))).get("result"));
        String stored = activity.getSharedPreferences("fast_share", 0).getString("data", null);
        // The stored preference value does not contain the token in plain text.
        assertFalse(stored.contains("t-1"));
        // bootstrap returns the decrypted session.
        JSONObject boot = call(activity, "b1", "bootstrap", new JSONObject()).getJSONObject("result");
        assertEquals("t-1", boot.getJSONObject("session").getString("token"));
        assertEquals(true, call(activity, "f", "forget", new JSONObject()).get("result"));
        // After forget, bootstrap reports no session.
        assertTrue(call(activity, "b2", "bootstrap", new JSONObject()).getJSONObject("result").isNull("session"));
    }

    @Test
    public void scanLaunchesTheScannerAndItsResultReplies() throws Exception {
        FastShareActivity activity = open(share("s"));
        ShadowActivity shadow = shadowOf(activity);
        // Posted without waiting, because the reply comes only after the scanner returns.
        post(activity, "q1", "scan", new JSONObject());
        Intent scanner = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // A second scan while one is pending is refused at once.
        assertNativeError(call(activity, "q2", "scan", new JSONObject()));
        shadow.receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QRDATA"));
        // The scanned text becomes q1's result.
        assertEquals("QRDATA", replyTo(activity, "q1").getString("result"));

        post(activity, "q3", "scan", new JSONObject());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled scanner replies with the error "cancelled".
        assertEquals("cancelled", replyTo(activity, "q3").getString("error"));
    }

    @Test
    public void screenShareStartsReportsAndStopsTheService() throws Exception {
        FastShareActivity activity = open(share("s"));
        ShadowActivity shadow = shadowOf(activity);
        // A config that is not a JSON object is refused before any consent is asked.
        assertNativeError(call(activity, "v0", "screen-start", args("config", "not-an-object")));
        assertNull(activity.pendingScreenShare);
        post(activity, "v1", "screen-start", args("config", args("room", "r1")));
        // The started activity is the screen-capture consent; declining it replies "cancelled".
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancelled", replyTo(activity, "v1").getString("error"));

        post(activity, "v2", "screen-start", args("config", args("room", "r1")));
        // This consent result intent is passed on to the service.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent("consent"));
        assertEquals(true, replyTo(activity, "v2").get("result"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The config reaches the service as its JSON text, and the consent intent as the
        // "permission" extra.
        assertEquals("{\"room\":\"r1\"}", started.getStringExtra("config"));
        assertEquals("consent", ((Intent) started.getParcelableExtra("permission")).getAction());

        // The service is created and started here so that the status below reports true.
        ServiceController<ScreenShareService> service = Robolectric.buildService(ScreenShareService.class, started).create().startCommand(0, 1);
        assertEquals(true, call(activity, "v3", "screen-status", new JSONObject()).get("result"));
        // A second start while the service runs is refused.
        assertNativeError(call(activity, "v4", "screen-start", args("config", args("room", "r2"))));
        assertEquals(true, call(activity, "v5", "screen-stop", new JSONObject()).get("result"));
        assertEquals(ScreenShareService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // Once the service is destroyed, status is false again.
        assertEquals(false, call(activity, "v6", "screen-status", new JSONObject()).get("result"));
    }

    @Test
    public void noReplyReachesAPageOutsideThePortal() throws Exception {
        FastShareActivity activity = open(share("s"));
        // The first call gets its reply while the portal is loaded.
        call(activity, "b1", "bootstrap", new JSONObject());
        activity.web.loadUrl("https://evil.example/");
        // After navigating away, a further call gets no reply, so the last evaluated reply is
        // still b1's.
        post(activity, "b2", "bootstrap", new JSONObject());
        // Runs the main looper once so any reply would have been evaluated.
        await(() -> true);
        assertEquals("b1", reply(activity).getString("id"));
    }

    @Test
    public void theWebViewRefusesUntrustedNavigation() {
        FastShareActivity activity = open(share("s"));
        // The portal with a path, and with the explicit default port 443, are allowed.
        String[] trusted = {"https://portal.example/mobile-share/v1/next", "https://portal.example:443/"};
        // Refused are plain http, another host, and a host that merely starts with the portal's
        // name. So are a userinfo part, another port, a file uri and an empty url.
        String[] untrusted = {"http://portal.example/", "https://evil.example/", "https://portal.example.evil.com/",
                "https://user@portal.example/", "https://portal.example:8443/", "file:///etc/hosts", ""};
        for (String url : trusted) assertFalse(url, refused(activity, url));
        for (String url : untrusted) assertTrue(url, refused(activity, url));
    }

    // True when the WebView client overrides, that is refuses, a main-frame GET with a user
    // gesture to url.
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
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
        // On the portal the chooser is shown, and the picked uri reaches the callback once the
        // result arrives.
        assertTrue(chrome.onShowFileChooser(activity.web, callback, params));
        ShadowActivity shadow = shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://share.test/picked");
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        await(() -> chosen[0] != null);
        assertArrayEquals(new Uri[] {picked}, chosen[0]);

        // After navigating away the chooser is refused and no callback is kept.
        activity.web.loadUrl("https://evil.example/");
        assertFalse(chrome.onShowFileChooser(activity.web, callback, params));
        assertNull(activity.pendingFileCallback);
    }

    /** A page's camera/microphone request; answer: "grant:..." or "deny". */
    static final class Request extends PermissionRequest {
        final String origin;
        final String[] resources;
        /**
         * Stays null until the activity answers; grant records the granted resources joined by
         * commas.
         */
        String answer;

        Request(String origin, String... resources) { this.origin = origin; this.resources = resources; }
        @Override public Uri getOrigin() { return Uri.parse(origin); }
        @Override public String[] getResources() { return resources; }
        @Override public void grant(String[] granted) { answer = "grant:" + String.join(",", granted); }
        @Override public void deny() { answer = "deny"; }
    }

    @Test
    public void cameraAndMicrophoneAreGrantedOnlyToThePortalWhenEveryPermissionIsHeld() {
        FastShareActivity activity = open(share("s"));
        WebChromeClient chrome = shadowOf(activity.web).getWebChromeClient();
        // The app already holds CAMERA but not RECORD_AUDIO.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Request foreign = new Request("https://evil.example", VIDEO);
        Request midi = new Request("https://portal.example/", PermissionRequest.RESOURCE_MIDI_SYSEX);
        Request both = new Request("https://portal.example", VIDEO, PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        for (Request request : new Request[] {foreign, midi, both}) chrome.onPermissionRequest(request);
        // A foreign origin is denied at once, and so is a MIDI resource, even one from the portal.
        assertEquals("deny", foreign.answer);
        assertEquals("deny", midi.answer);

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // For the video-plus-audio request both runtime permissions are asked, CAMERA included,
        // although it is already held.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // Camera granted and microphone denied: the whole request is denied, not partly granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, -1});
        await(() -> both.answer != null);
        assertEquals("deny", both.answer);

        Request camera = new Request("https://portal.example/", VIDEO);
        chrome.onPermissionRequest(camera);
        await(() -> camera.answer != null);
        // A camera-only request is granted with just the video resource, since CAMERA is held.
        assertEquals("grant:" + VIDEO, camera.answer);

        activity.web.loadUrl("https://evil.example/");
        // The request names the portal origin, but the WebView now shows another page, so it is
        // denied.
        Request offPortal = new Request("https://portal.example", VIDEO);
        chrome.onPermissionRequest(offPortal);
        assertEquals("deny", offPortal.answer);
    }
}
