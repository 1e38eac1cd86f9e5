package share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static share.ShareSupport.failure;
import static share.ShareSupport.file;
import static share.ShareSupport.open;
import static share.ShareSupport.share;

import android.content.Intent;
import android.net.Uri;

import host.ShadowWebMessageListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.dalledor.o20010_06.share.FastShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWebMessageListener.Feature.class, ShadowWebMessageListener.Compat.class})
public class ShareIntakeTest {
    private static final String FAILED = "Unable to open shared content. Maximum 10 items, 100 MB per file. "
            + "Check that Android System WebView is up to date.";

    @Test
    public void sharedTextAndFilesAreCopiedWithThumbnailsAndThePortalLoads() throws Exception {
        Uri photo = file("photo.png", ShareSupport.png(1000, 600), "image/png", null);
        Uri doc = file("doc.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8), "application/pdf", null);
        FastShareActivity activity = open(share("hello portal", photo, doc));

        assertTrue(activity.directory.getName().startsWith("share-"));
        assertEquals(3, activity.attachments.length());
        JSONObject text = activity.attachments.getJSONObject(0);
        assertEquals("text", text.getString("kind"));
        assertEquals("hello portal", text.getString("preview"));
        JSONObject image = activity.attachments.getJSONObject(1);
        assertEquals("photo.png", image.getString("name"));
        assertTrue(image.getString("thumbnail").startsWith("data:image/jpeg;base64,/9j/"));
        assertEquals("", activity.attachments.getJSONObject(2).getString("thumbnail"));
        for (int i = 0; i < 3; i++) {
            File copy = activity.pendingFiles.get(activity.attachments.getJSONObject(i).getString("id"));
            assertEquals(activity.directory, copy.getParentFile());
            assertEquals(activity.attachments.getJSONObject(i).getLong("size"), copy.length());
        }
        assertEquals(Arrays.asList("https://portal.example"), Arrays.asList(ShadowWebMessageListener.allowedOrigins.toArray()));
    }

    @Test
    public void sharesPastTheLimitsAreRefused() throws Exception {
        Uri small = file("a.txt", new byte[] {1}, "text/plain", null);
        Uri[] ten = new Uri[10];
        for (int i = 0; i < 10; i++) ten[i] = Uri.parse(small + "?" + i);
        Uri[] nine = Arrays.copyOf(ten, 9);
        assertEquals(10, open(share("text", nine)).attachments.length());
        assertEquals(10, open(share(null, ten)).attachments.length());

        assertEquals(FAILED, failure(share("text", ten)));
        char[] big = new char[1048577];
        Arrays.fill(big, 'x');
        assertEquals(FAILED, failure(share(new String(big))));
        assertEquals(1, open(share(new String(big, 1, 1048576))).attachments.length());
        assertEquals(FAILED, failure(share(null, file("huge.bin", new byte[] {1}, "application/octet-stream", 104857601L))));
        assertEquals(FAILED, failure(share(null, Uri.fromFile(new File("/etc/hosts")))));
    }

    @Test
    public void shareFoldersOlderThanADayAreRemoved() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File old = new File(cache, "share-old");
        File recent = new File(cache, "share-recent");
        File plain = new File(cache, "share-plain");
        old.mkdirs();
        recent.mkdirs();
        plain.createNewFile();
        old.setLastModified(System.currentTimeMillis() - 2 * 86_400_000L);
        plain.setLastModified(System.currentTimeMillis() - 2 * 86_400_000L);

        open(share("x"));
        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertTrue(plain.exists());
    }

    @Test
    public void aNewShareWhileOpenReplacesTheItemsAndNotifiesThePage() throws Exception {
        FastShareActivity activity = open(share("first"));
        activity.onNewIntent(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "second"));
        ShareSupport.await(() -> "window.dispatchEvent(new Event('ht-share-items'))"
                .equals(org.robolectric.Shadows.shadowOf(activity.web).getLastEvaluatedJavascript()));
        assertEquals(1, activity.attachments.length());
        assertEquals("second", activity.attachments.getJSONObject(0).getString("preview"));
    }
}
