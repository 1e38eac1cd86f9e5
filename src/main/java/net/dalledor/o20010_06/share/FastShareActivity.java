package net.dalledor.o20010_06.share;

import E.P0_2;

import I2.d_2;

import M1.v_2;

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

import androidx.lifecycle.P_2;

import c.i_2;

import g0.c_2;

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

import k2.f_2;
import k2.m_2;

import l2.x_2;

import app.core.StateStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.share.bridge.ActivityResultHandler;
import app.share.bridge.PendingItemsNotifier;
import app.share.bridge.WebViewSetup;

public final class FastShareActivity extends i_2 {
    public String pendingText;
    public Pair<String, String> lastState;
    public PermissionRequest pendingPermissionRequest;
    public ValueCallback<Uri[]> pendingFileCallback;
    public WebView web;
    public StateStore store;
    public File directory;
    public final LinkedHashMap<String, File> pendingFiles = new LinkedHashMap<>();
    public final JSONArray attachments = new JSONArray();
    public final P0_2 imagePickerLauncher = i(new v_2(3), new ActivityResultHandler(this, 0));
    public final P0_2 fileChooserLauncher = i(new v_2(3), new ActivityResultHandler(this, 1));
    public final P0_2 mediaPickerLauncher = i(new v_2(1), new ActivityResultHandler(this, 2));
    public final P0_2 cameraLauncher = i(new v_2(0), new ActivityResultHandler(this, 3));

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

    public static final void importSharedItems(FastShareActivity activity) throws IOException, JSONException {
        LinkedHashSet uris = new LinkedHashSet();
        if (c2.i_2.a(activity.getIntent().getAction(), "android.intent.action.SEND_MULTIPLE")) {
            ArrayList streams = activity.getIntent().getParcelableArrayListExtra("android.intent.extra.STREAM");
            if (streams != null) {
                uris.addAll(streams);
            }
        } else {
            Uri stream = (Uri) activity.getIntent().getParcelableExtra("android.intent.extra.STREAM");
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
        if (uris.size() + (!(text == null || text.length() == 0) ? 1 : 0) > 10) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (text != null && text.length() != 0) {
            hasText = true;
        }
        if (hasText) {
            Charset charset = k2.a_2.a;
            byte[] bytes = text.getBytes(charset);
            c2.i_2.d(bytes, "getBytes(...)");
            if (bytes.length > 1048576) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            File textDirectory = activity.directory;
            if (textDirectory == null) {
                c2.i_2.i("directory");
                throw null;
            }
            String textName = UUID.randomUUID().toString();
            File textFile = new File(textDirectory, textName);
            c2.i_2.e(charset, "charset");
            FileOutputStream textStream = new FileOutputStream(textFile);
            try {
                Z1.i_2.J(textStream, text, charset);
            } catch (Throwable writeError) {
                c_2.h(textStream, writeError);
                throw writeError;
            }
            textStream.close();
            activity.addItem(textFile, "text", "text/plain", "Text", f_2.l0(text, 300));
        }
        Iterator it = uris.iterator();
        c2.i_2.d(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            c2.i_2.d(next, "next(...)");
            Uri uri = (Uri) next;
            if (!c2.i_2.a(uri.getScheme(), "content")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{"_display_name", "_size"}, null, null, null);
            String displayName = "File";
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex("_display_name");
                        if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                            displayName = cursor.getString(nameIndex);
                        }
                        int sizeIndex = cursor.getColumnIndex("_size");
                        if (sizeIndex >= 0 && !cursor.isNull(sizeIndex) && cursor.getLong(sizeIndex) > 104857600) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    }
                } catch (Throwable queryError) {
                    c_2.h(cursor, queryError);
                    throw queryError;
                }
                cursor.close();
            }
            File fileDirectory = activity.directory;
            if (fileDirectory == null) {
                c2.i_2.i("directory");
                throw null;
            }
            String fileName = UUID.randomUUID().toString();
            File file = new File(fileDirectory, fileName);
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
                        totalRead += (long) read;
                        if (totalRead > 104857600) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        output.write(buffer, 0, read);
                    }
                } catch (Throwable copyError) {
                    c_2.h(output, copyError);
                    throw copyError;
                }
                output.close();
            } catch (Throwable streamError) {
                c_2.h(input, streamError);
                throw streamError;
            }
            input.close();
            String type = activity.getContentResolver().getType(uri);
            if (type == null) {
                type = "application/octet-stream";
            }
            activity.addItem(file, "file", type, f_2.l0(displayName, 255), "");
        }
    }

    public final void addItem(File file, String kind, String mime, String name, String preview) throws JSONException {
        Object thumbnailResult;
        String id = UUID.randomUUID().toString();
        c2.i_2.d(id, "toString(...)");
        this.pendingFiles.put(id, file);
        Object thumbnail = null;
        if (m_2.V(mime, "image/", false)) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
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
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                    bitmap.recycle();
                    thumbnailResult = "data:image/jpeg;base64," + Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2);
                } else {
                    thumbnailResult = null;
                }
            } catch (Throwable th) {
                thumbnailResult = d_2.p(th);
            }
            if (!(thumbnailResult instanceof Result.Failure)) {
                thumbnail = thumbnailResult;
            }
            thumbnail = (String) thumbnail;
        }
        this.attachments.put(new JSONObject().put("id", id).put("kind", kind).put("mime", f_2.l0(mime, 128)).put("name", name).put("size", file.length()).put("preview", preview).put("thumbnail", thumbnail == null ? "" : thumbnail));
    }

    public final void reply(String id, Object result, String error) throws JSONException {
        if (this.web != null && !isDestroyed()) {
            WebView webView = this.web;
            if (webView == null) {
                c2.i_2.i("web");
                throw null;
            }
            String url = webView.getUrl();
            if (url == null) {
                url = "";
            }
            Uri uri = Uri.parse(url);
            c2.i_2.d(uri, "parse(...)");
            if (a.a_2.e(uri)) {
                JSONObject message = new JSONObject().put("id", id).put("result", result == null ? JSONObject.NULL : result);
                if (error != null) {
                    message.put("error", error);
                }
                WebView webView2 = this.web;
                if (webView2 != null) {
                    webView2.evaluateJavascript("window.htShareReply && window.htShareReply(" + message + ")", null);
                } else {
                    c2.i_2.i("web");
                    throw null;
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.store = new StateStore(this);
        File file = new File(getCacheDir(), "share-" + UUID.randomUUID());
        file.mkdirs();
        this.directory = file;
        TextView textView = new TextView(this);
        textView.setText(2131427331);
        textView.setPadding(24, 48, 24, 24);
        setContentView(textView);
        x_2.q(P_2.f(this), null, new WebViewSetup(this, textView, null), 3);
    }

    @Override
    public final void onDestroy() {
        PermissionRequest request = this.pendingPermissionRequest;
        if (request != null) {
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
                c2.i_2.i("web");
                throw null;
            }
            webView2.destroy();
        }
        File file = this.directory;
        if (file != null) {
            Z1.i_2.I(file);
        }
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        c2.i_2.e(intent, "value");
        super.onNewIntent(intent);
        if (this.web == null) {
            return;
        }
        setIntent(intent);
        x_2.q(P_2.f(this), null, new PendingItemsNotifier(this, null), 3);
    }
}
