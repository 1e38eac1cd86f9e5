package share;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.webkit.WebMessageCompat;

import host.ShadowWebMessageListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.dalledor.o20010_06.share.FastShareActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Shared pieces of the share tests: a content provider, share intents, page messages and replies. */
final class ShareSupport {
    static final String AUTHORITY = "share.test";
    static final String PORTAL = "https://portal.example/mobile-share/v1/";

    private ShareSupport() {
    }

    /** Serves the files the test put, with their name, type and (possibly claimed) size. */
    public static final class Files extends ContentProvider {
        static final Map<String, Object[]> ENTRIES = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Object[] entry = ENTRIES.get(uri.getLastPathSegment());
            MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name", "_size"});
            cursor.addRow(new Object[] {uri.getLastPathSegment(), entry[2]});
            return cursor;
        }

        @Override public String getType(Uri uri) { return (String) ENTRIES.get(uri.getLastPathSegment())[1]; }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open((File) ENTRIES.get(uri.getLastPathSegment())[0], ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A content:// uri for bytes of a type; claimedSize (or the real length when null) is what the provider reports. */
    static Uri file(String name, byte[] bytes, String mime, Long claimedSize) throws IOException {
        File dir = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "provided");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        Files.ENTRIES.put(name, new Object[] {file, mime, claimedSize != null ? claimedSize : (long) bytes.length});
        return Uri.parse("content://" + AUTHORITY + "/" + name);
    }

    static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The intent a sharing app sends: SEND for text and at most one stream, else SEND_MULTIPLE. */
    static Intent share(String text, Uri... streams) {
        Intent intent = new Intent(streams.length > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        if (streams.length == 1) intent.putExtra(Intent.EXTRA_STREAM, streams[0]);
        if (streams.length > 1) intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(streams)));
        return intent;
    }

    static FastShareActivity start(Intent intent) {
        Robolectric.setupContentProvider(Files.class, AUTHORITY);
        ShadowWebMessageListener.listener = null;
        return Robolectric.buildActivity(FastShareActivity.class, intent).setup().get();
    }

    /** Starts a share and waits for the portal page. */
    static FastShareActivity open(Intent intent) {
        FastShareActivity activity = start(intent);
        await(() -> activity.web != null && PORTAL.equals(shadowOf(activity.web).getLastLoadedUrl()));
        return activity;
    }

    /** Starts a share that cannot open and returns the failure text shown instead of the page. */
    static String failure(Intent intent) {
        FastShareActivity activity = start(intent);
        String waiting = activity.getString(net.dalledor.o20010_06.R.string.share_waiting);
        await(() -> !text(activity).equals(waiting));
        return text(activity);
    }

    /** The text the activity shows while no page is up (the waiting or the failure text). */
    static String text(FastShareActivity activity) {
        android.view.View view = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText().toString() : "";
    }

    /** Runs the main looper (coroutines resume there) until the condition holds; IO work runs on other threads. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Posts {id, method, args} as the trusted page does. */
    static void post(FastShareActivity activity, String id, String method, JSONObject args) throws Exception {
        JSONObject message = new JSONObject().put("id", id).put("method", method).put("args", args);
        ShadowWebMessageListener.listener.onPostMessage(activity.web, new WebMessageCompat(message.toString()),
                Uri.parse("https://portal.example"), true, null);
    }

    /** The last reply given to window.htShareReply, or null. */
    static JSONObject reply(FastShareActivity activity) throws Exception {
        String js = ((ShadowWebView) shadowOf(activity.web)).getLastEvaluatedJavascript();
        String head = "window.htShareReply && window.htShareReply(";
        return js != null && js.startsWith(head) ? new JSONObject(js.substring(head.length(), js.length() - 1)) : null;
    }

    /** Posts a request and waits for its reply. */
    static JSONObject call(FastShareActivity activity, String id, String method, JSONObject args) throws Exception {
        post(activity, id, method, args);
        JSONObject[] got = new JSONObject[1];
        await(() -> {
            try {
                got[0] = reply(activity);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return got[0] != null && id.equals(got[0].optString("id"));
        });
        return got[0];
    }
}
