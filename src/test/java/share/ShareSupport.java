/*
 * Helpers for the share tests. A content provider serves the files registered by file(), and
 * share() builds the send intent. start, open and failure launch FastShareActivity and wait for
 * the portal or for the failure text. post() hands a JSON message to the listener the activity
 * registered. reply, replyTo and call read the JavaScript reply it evaluates, idling the main
 * looper through await.
 */
package share;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.webkit.WebMessageCompat;

import host.ShadowWebMessageListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.dalledor.o20010_06.R;
import net.dalledor.o20010_06.share.FastShareActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The share tests' pieces: a content provider, share intents, page messages and their replies. */
final class ShareSupport {
    /**
     * The url open() waits for the WebView to load.
     */
    static final String PORTAL = "https://portal.example/mobile-share/v1/";
    /**
     * Prefix of the JavaScript each reply is evaluated with; the reply's JSON sits between it and
     * the closing parenthesis.
     */
    static final String REPLY = "window.htShareReply && window.htShareReply(";
    static final String FAILED = "Unable to open shared content. Maximum 10 items, 100 MB per file. "
            + "Check that Android System WebView is up to date.";

    public static final class Provider extends ContentProvider {
        /**
         * Keyed by file name, the uri's last path segment, with each entry holding the file, its
         * mime type and the size reported to queries. An unregistered name gives a null entry and
         * the call fails.
         */
        static final Map<String, Object[]> FILES = new HashMap<>();

        private static Object[] entry(Uri uri) { return FILES.get(uri.getLastPathSegment()); }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return (String) entry(uri)[1]; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name", "_size"});
            // The reported size may differ from the file's real length, which lets tests claim an
            // oversize file.
            cursor.addRow(new Object[] {uri.getLastPathSegment(), entry(uri)[2]});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open((File) entry(uri)[0], ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String w, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String w, String[] a) { return 0; }
    }

    /** A content:// uri for the bytes, served with the size claimed (null: the real one). */
    static Uri file(String name, byte[] bytes, String mime, Long claimedSize) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        // A null claimed size records the real byte count.
        Provider.FILES.put(name, new Object[] {file, mime, claimedSize != null ? claimedSize : (long) bytes.length});
        return Uri.parse("content://share.test/" + name);
    }

    static Intent share(String text, Uri... streams) {
        // More than one stream uses SEND_MULTIPLE with a list, one stream is a single extra, and
        // none leaves only the text.
        Intent intent = new Intent(streams.length > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        if (streams.length == 1) intent.putExtra(Intent.EXTRA_STREAM, streams[0]);
        if (streams.length > 1) intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(streams)));
        return intent;
    }

    static FastShareActivity start(Intent intent) {
        // Registers the provider under the authority that file() uris use.
        Robolectric.setupContentProvider(Provider.class, "share.test");
        // Clears the previous activity's listener so that post() reaches only the one this
        // activity registers.
        ShadowWebMessageListener.listener = null;
        return Robolectric.buildActivity(FastShareActivity.class, intent).setup().get();
    }

    static FastShareActivity open(Intent intent) {
        FastShareActivity activity = start(intent);
        // Done once the WebView exists and the last url it loaded is the portal.
        await(() -> activity.web != null && PORTAL.equals(shadowOf(activity.web).getLastLoadedUrl()));
        return activity;
    }

    /** The text shown in place of the page by a share that cannot open. */
    static String failure(Intent intent) {
        FastShareActivity activity = start(intent);
        // The failure text is read from the first child of the content view.
        TextView view = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String waiting = activity.getString(R.string.share_waiting);
        // Waits until the text is no longer the waiting message.
        await(() -> !view.getText().toString().equals(waiting));
        return view.getText().toString();
    }

    /** Runs the main looper (the coroutines resume there) until the condition holds. */
    static void await(BooleanSupplier condition) {
        // Gives up after ten seconds. Each round idles the main looper and then checks, sleeping 5
        // ms between rounds so background work can progress.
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

    static void post(FastShareActivity activity, String id, String method, JSONObject args) throws Exception {
        String message = new JSONObject().put("id", id).put("method", method).put("args", args).toString();
        // Sent as from the portal origin in the main frame, with no reply proxy.
        ShadowWebMessageListener.listener.onPostMessage(activity.web, new WebMessageCompat(message),
                Uri.parse("https://portal.example"), true, null);
    }

    static JSONObject reply(FastShareActivity activity) {
        String js = shadowOf(activity.web).getLastEvaluatedJavascript();
        try {
            // Strips the prefix and the last character, the closing parenthesis. Returns null when
            // nothing, or something other than a reply, was evaluated last.
            return js != null && js.startsWith(REPLY) ? new JSONObject(js.substring(REPLY.length(), js.length() - 1)) : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JSONObject replyTo(FastShareActivity activity, String id) {
        // Waits until the latest reply carries this id; an earlier reply to another id does not
        // count.
        await(() -> reply(activity) != null && id.equals(reply(activity).optString("id")));
        return reply(activity);
    }

    static JSONObject call(FastShareActivity activity, String id, String method, JSONObject args) throws Exception {
        post(activity, id, method, args);
        return replyTo(activity, id);
    }
}
