/*
 * Collects items shared into the app and hands them to a WebView page. onCreate creates a fresh
 * cache subdirectory, shows a waiting message and launches WebViewSetup in the lifecycle scope;
 * until web is set, reply sends nothing and onNewIntent ignores new Intents. importSharedItems
 * copies the shared text and each content URI into that directory under random names. addItem
 * gives every copy a random id, keeps the id-to-file mapping in pendingFiles and appends a JSON
 * description to attachments. reply posts a JSON message to window.htShareReply only while
 * TunnelRoute.isTrusted accepts the page's current URL, and onDestroy settles pending WebView
 * requests and deletes the directory.
 */
package net.dalledor.o20010_06.share;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import kotlin.ResultKt;

import androidx.activity.result.contract.ActivityResultContracts;

import kotlin.Pair;
import kotlin.Result;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.UUID;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.core.StateStore;

import net.dalledor.o20010_06.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.share.bridge.ActivityResultHandler;
import app.share.bridge.PendingItemsNotifier;
import app.share.bridge.WebViewSetup;

import route.TunnelRoute;

public final class FastShareActivity extends ComponentActivity {
    public String pendingScanId;
    public Pair<String, String> pendingScreenShare;
    public PermissionRequest pendingPermissionRequest;
    public ValueCallback<Uri[]> pendingFileCallback;
    public WebView web;
    public StateStore store;
    public File directory;
    /**
     * Insertion-ordered map from attachment id to copied file; addItem adds each entry together
     * with one attachments entry carrying the same id.
     */
    public final LinkedHashMap<String, File> pendingFiles = new LinkedHashMap<>();
    public final JSONArray attachments = new JSONArray();
    /**
     * The four launchers are field initializers because registration must happen before the
     * activity starts; each passes a different index to ActivityResultHandler.
     */
    public final ActivityResultLauncher<Intent> screenCaptureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
    public final ActivityResultLauncher<Intent> fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
    public final ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultHandler(this, 2));
    public final ActivityResultLauncher<ScanOptions> scanLauncher = registerForActivityResult(new ScanContract(), new ActivityResultHandler(this, 3));

    /** {@link #importSharedItems} for callers that cannot declare its checked exceptions. */
    public static final void handleShareIntent(FastShareActivity activity) {
        try {
            importSharedItems(activity);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {@link #reply} for callers that cannot declare its checked exception. */
    public final void sendReply(String id, Object result, String error) {
        try {
            reply(id, result, error);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A failed limit or scheme check throws IllegalArgumentException, which the wrapper above does
     * not catch; items added before the failure stay in pendingFiles and attachments.
     */
    public static final void importSharedItems(FastShareActivity activity) throws IOException, JSONException {
        // The LinkedHashSet drops a URI sent both as EXTRA_STREAM and in ClipData, so it is copied
        // and counted once, and it keeps the received order.
        LinkedHashSet uris = new LinkedHashSet();
        // SEND_MULTIPLE carries a list of streams; any other action is read as a single stream.
        if (Intrinsics.areEqual(activity.getIntent().getAction(), "android.intent.action.SEND_MULTIPLE")) {
            ArrayList streams = activity.getIntent().getParcelableArrayListExtra("android.intent.extra.STREAM");
            if (streams != null) {
                uris.addAll(streams);
            }
        } else {
            Uri stream = activity.getIntent().getParcelableExtra("android.intent.extra.STREAM");
            if (stream != null) {
                uris.add(stream);
            }
        }
        ClipData clipData = activity.getIntent().getClipData();
        if (clipData != null) {
            int itemCount = clipData.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                Uri itemUri = clipData.getItemAt(i).getUri();
                if (itemUri != null) {
                    uris.add(itemUri);
                }
            }
        }
        CharSequence charSequenceExtra = activity.getIntent().getCharSequenceExtra("android.intent.extra.TEXT");
        String text = charSequenceExtra != null ? charSequenceExtra.toString() : null;
        boolean hasText = false;
        // At most 10 items in total, counting non-empty text as one. For example, 10 URIs plus
        // text makes 11 and throws before anything is written.
        if (uris.size() + (!(text == null || text.length() == 0) ? 1 : 0) > 10) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (text != null && text.length() != 0) {
            hasText = true;
        }
        if (hasText) {
            Charset charset = Charsets.UTF_8;
            byte[] bytes = text.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            // The cap is 1 MiB of UTF-8 bytes, not characters, so 400,000 three-byte characters
            // (1,200,000 bytes) are rejected.
            if (bytes.length > 1048576) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            File textDirectory = activity.directory;
            if (textDirectory == null) {
                Intrinsics.throwUninitializedPropertyAccessException("directory");
                throw null;
            }
            String textName = UUID.randomUUID().toString();
            File textFile = new File(textDirectory, textName);
            Intrinsics.checkNotNullParameter(charset, "charset");
            FileOutputStream textStream = new FileOutputStream(textFile);
            // Closing on error and rethrowing, or closing after success, closes the stream exactly
            // once whether or not the write fails.
            try {
                textStream.write(bytes);
            } catch (Throwable writeError) {
                CloseableKt.closeFinally(textStream, writeError);
                throw writeError;
            }
            textStream.close();
            // Only the first 300 characters become the preview; the full text stays in the file.
            activity.addItem(textFile, "text", "text/plain", "Text", StringsKt.take(text, 300));
        }
        Iterator it = uris.iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            Uri uri = (Uri) next;
            // Every URI must use the content scheme, and any other scheme aborts the import at
            // this item.
            if (!Intrinsics.areEqual(uri.getScheme(), "content")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{"_display_name", "_size"}, null, null, null);
            // The name stays "File" when the provider returns no row, no name column or a null
            // name.
            String displayName = "File";
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex("_display_name");
                        if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                            displayName = cursor.getString(nameIndex);
                        }
                        int sizeIndex = cursor.getColumnIndex("_size");
                        // A provider-reported size over 100 MiB (104857600 bytes) rejects the item
                        // before copying; a missing or null size leaves the limit to the copy
                        // loop.
                        if (sizeIndex >= 0 && !cursor.isNull(sizeIndex) && cursor.getLong(sizeIndex) > 104857600) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    }
                } catch (Throwable queryError) {
                    CloseableKt.closeFinally(cursor, queryError);
                    throw queryError;
                }
                cursor.close();
            }
            File fileDirectory = activity.directory;
            if (fileDirectory == null) {
                Intrinsics.throwUninitializedPropertyAccessException("directory");
                throw null;
            }
            String fileName = UUID.randomUUID().toString();
            File file = new File(fileDirectory, fileName);
            // A null stream is turned into an error here rather than into an empty file.
            InputStream input = activity.getContentResolver().openInputStream(uri);
            if (input == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            try {
                FileOutputStream output = new FileOutputStream(file);
                try {
                    // Copies the stream while enforcing the 100 MiB limit on what was actually read.
                    byte[] buffer = new byte[65536];
                    long totalRead = 0;
                    while (true) {
                        int read = input.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        totalRead += read;
                        // The total is checked before each chunk is written, so the file never
                        // exceeds 100 MiB; a stream of exactly 104857600 bytes passes.
                        if (totalRead > 104857600) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        output.write(buffer, 0, read);
                    }
                } catch (Throwable copyError) {
                    CloseableKt.closeFinally(output, copyError);
                    throw copyError;
                }
                output.close();
            } catch (Throwable streamError) {
                CloseableKt.closeFinally(input, streamError);
                throw streamError;
            }
            input.close();
            String type = activity.getContentResolver().getType(uri);
            if (type == null) {
                type = "application/octet-stream";
            }
            // An unknown MIME type becomes application/octet-stream, and the display name is cut
            // to 255 characters.
            activity.addItem(file, "file", type, StringsKt.take(displayName, 255), "");
        }
    }

    public final void addItem(File file, String kind, String mime, String name, String preview) throws JSONException {
        Object thumbnailResult;
        String id = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(id, "toString(...)");
        this.pendingFiles.put(id, file);
        Object thumbnail = null;
        if (StringsKt.startsWith(mime, "image/", false)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the dimensions. inSampleSize then doubles until the
                // longer side divided by it is at most 320: for 4000x3000 it goes 1, 2, 4, 8, 16
                // (4000/16 = 250), giving about 250x187.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 320) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                if (bitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The reduced bitmap is JPEG-encoded at quality 70 and recycled at once, and
                    // the bytes become a data URL in unwrapped base64.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                    bitmap.recycle();
                    thumbnailResult = "data:image/jpeg;base64," + Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
                } else {
                    thumbnailResult = null;
                }
            } catch (Throwable error) {
                thumbnailResult = ResultKt.createFailure(error);
            }
            if (!(thumbnailResult instanceof Result.Failure)) {
                thumbnail = thumbnailResult;
            }
        }
        // The size is the copied file's length in bytes, and the MIME type is cut to 128
        // characters.
        this.attachments.put(new JSONObject().put("id", id).put("kind", kind).put("mime", StringsKt.take(mime, 128)).put("name", name).put("size", file.length()).put("preview", preview).put("thumbnail", thumbnail == null ? "" : thumbnail));
    }

    public final void reply(String id, Object result, String error) throws JSONException {
        // Nothing is sent before web is set or after the activity is destroyed.
        if (this.web != null && !isDestroyed()) {
            WebView webView = this.web;
            if (webView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("web");
                throw null;
            }
            String url = webView.getUrl();
            if (url == null) {
                url = "";
            }
            // A WebView with no URL yields an empty string, which is still parsed and checked like
            // any other URL.
            Uri uri = Uri.parse(url);
            Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
            if (TunnelRoute.isTrusted(uri)) {
                // A null result is sent as JSON null, and error is added only when present, e.g.
                // {"id":"7","result":null,"error":"denied"}.
                JSONObject message = new JSONObject().put("id", id).put("result", result == null ? JSONObject.NULL : result);
                if (error != null) {
                    message.put("error", error);
                }
                WebView webView2 = this.web;
                if (webView2 != null) {
                    // The message's JSON text is inserted as a JavaScript object literal, and the
                    // call does nothing when the page has not defined window.htShareReply.
                    webView2.evaluateJavascript("window.htShareReply && window.htShareReply(" + message + ")", null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("web");
                    throw null;
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.store = new StateStore(this);
        // A random share-<uuid> folder per instance keeps each activity's copies apart and lets
        // onDestroy remove them all with one recursive delete.
        File file = new File(getCacheDir(), "share-" + UUID.randomUUID());
        file.mkdirs();
        this.directory = file;
        TextView textView = new TextView(this);
        textView.setText(R.string.share_waiting);
        textView.setPadding(24, 48, 24, 24);
        setContentView(textView);
        // Setup runs in the lifecycle scope, so it is cancelled if the activity is destroyed
        // first.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WebViewSetup(this, textView));
    }

    @Override
    public final void onDestroy() {
        PermissionRequest request = this.pendingPermissionRequest;
        if (request != null) {
            // Denying the request and passing null to the file callback answers the page's
            // outstanding requests, so none is left waiting after the activity is gone.
            request.deny();
        }
        this.pendingPermissionRequest = null;
        ValueCallback valueCallback = this.pendingFileCallback;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
        this.pendingFileCallback = null;
        WebView webView = this.web;
        if (webView != null) {
            webView.stopLoading();
            WebView webView2 = this.web;
            if (webView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("web");
                throw null;
            }
            webView2.destroy();
        }
        File file = this.directory;
        if (file != null) {
            // Deleting the directory removes every copied file, including one left partly written
            // by a rejected copy.
            FilesKt.deleteRecursively(file);
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "value");
        super.onNewIntent(intent);
        // Before web is set, the new Intent is dropped and getIntent keeps returning the original
        // one.
        if (this.web == null) {
            return;
        }
        setIntent(intent);
        // PendingItemsNotifier is launched only after setIntent has replaced the Intent.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PendingItemsNotifier(this));
    }
}
