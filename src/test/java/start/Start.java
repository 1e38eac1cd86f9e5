/*
 * Command-line entry point that runs one Robolectric method of this class through JUnit. main
 * checks the arguments, stores them in the start.args system property, and runs the method named
 * by the first argument, which reads them back. vpn starts MainActivity against a local
 * PortalServer and prints the texts Screen finds. share starts FastShareActivity with a send
 * intent whose stream FileProvider serves, then prints every visible text and web page url.
 * Failure traces go to stderr, and the exit code is 0, 1, or 2 for bad usage.
 */
package start;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import host.AndroidKeyStoreProvider;
import host.ShadowApiBaseUrl;
import host.ShadowTunBuilder;
import host.ShadowWebMessageListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import net.dalledor.o20010_06.MainActivity;
import net.dalledor.o20010_06.share.FastShareActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import portal.PortalServer;
import vpnui.Screen;

/**
 * Starts one of the app's two programs the way Android would, with Robolectric as the host, and prints what
 * the screen shows. The host's part only: the stand-in portal server on 127.0.0.1 with R.string.api_base_url
 * pointed at it, the device keystore and the TUN device Robolectric lacks, a content provider for a shared
 * file. Not a test (surefire does not run it); see the README for the command.
 *
 * <pre>
 * vpn                      MainActivity from the launcher
 * vpn LINK                 MainActivity opened with a handoff link (https://...?return=URL#handoff=CODE)
 * share TEXT FILE          FastShareActivity with a SEND intent carrying TEXT and FILE
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowApiBaseUrl.class, ShadowTunBuilder.class,
        ShadowWebMessageListener.Feature.class, ShadowWebMessageListener.Compat.class})
public class Start {
    public static void main(String[] args) {
        if (args.length == 1) {   // one argument from Maven: "share TEXT ... FILE" (the file is the last word)
            // Example: "share hello world /tmp/a.png" becomes share, "hello world", /tmp/a.png;
            // fewer than three words are kept as split.
            String[] words = args[0].trim().split("\\s+");
            args = words.length < 3 ? words : new String[] {words[0],
                    String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length - 1)), words[words.length - 1]};
        }
        // vpn accepts further arguments, though only args[1] is read as the link; share needs
        // exactly three.
        if (args.length == 0 || !(args[0].equals("vpn") || args[0].equals("share") && args.length == 3)) {
            System.err.println("usage: vpn [LINK] | share TEXT FILE");
            System.exit(2);
        }
        // JUnit runs the method without arguments, so they travel through a system property, one
        // per line.
        System.setProperty("start.args", String.join("\n", args));
        // Runs only the method named by the first argument, vpn or share.
        Result result = new JUnitCore().run(Request.method(Start.class, args[0]));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static String[] args() {
        // Limit -1 keeps trailing empty strings, so the array matches what main stored.
        return System.getProperty("start.args").split("\n", -1);
    }

    @Test
    public void vpn() throws Exception {
        String[] args = args();
        AndroidKeyStoreProvider.install();
        System.setProperty("robolectric.bindRealServices", "true");   // the view model binds HtVpnService
        ShadowChoreographer.setPaused(true);
        // Try-with-resources closes the server once the screen has been printed.
        try (PortalServer portal = new PortalServer()) {
            ShadowApiBaseUrl.baseUrl = portal.baseUrl();
            // With a link the activity opens from a VIEW intent, as a handoff link would open it;
            // otherwise it opens as from the launcher.
            Intent intent = args.length > 1
                    ? new Intent(Intent.ACTION_VIEW, Uri.parse(args[1]))
                    : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            System.out.println("portal stand-in: " + portal.baseUrl());
            print(activity, Screen.texts(activity));
        }
    }

    @Test
    public void share() throws Exception {
        String[] args = args();
        File file = new File(args[2]).getAbsoluteFile();
        // FILE must be an existing regular file; otherwise the run fails with
        // FileNotFoundException.
        if (!file.isFile()) {
            throw new FileNotFoundException(args[2]);
        }
        // Static, so it has to be set before the provider is registered and queried.
        FileProvider.file = file;
        Robolectric.setupContentProvider(FileProvider.class, "start.files");
        Intent send = new Intent(Intent.ACTION_SEND).setType("*/*")
                .putExtra(Intent.EXTRA_TEXT, args[1])
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://start.files/" + Uri.encode(file.getName())));
        Activity activity = Robolectric.buildActivity(FastShareActivity.class, send).setup().get();
        // About a second of idling the main looper, in 20 ms steps, so the activity's background
        // work can finish.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        List<String> texts = new ArrayList<>();
        views(activity.getWindow().getDecorView(), texts);
        print(activity, texts);
    }

    private static void print(Activity activity, List<String> texts) {
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        texts.forEach(text -> System.out.println("  " + text.replace("\n", "\n  ")));
    }

    private static void views(View view, List<String> out) {
        // A hidden view and its whole subtree are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView) {
            // A WebView is reported by the url it last loaded.
            out.add("[web page] " + Shadows.shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Host side: serves the one file given on the command line as content://start.files/NAME. */
    public static final class FileProvider extends ContentProvider {
        /**
         * The one file served for every uri; share() sets it before registering the provider.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) {
            // Type guessed from the file name, falling back to a generic binary type.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return type != null ? type : "application/octet-stream";
        }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] whereArgs, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name", "_size"});
            // Reports the file's real name and length, whatever the uri.
            cursor.addRow(new Object[] {file.getName(), file.length()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] whereArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] whereArgs) { return 0; }
    }
}
