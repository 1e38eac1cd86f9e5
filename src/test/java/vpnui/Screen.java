package vpnui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.jvm.functions.Function0;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: reads the Compose screens of an activity (and of a dialog it shows) through the real
 * semantics tree, and clicks a node by its text through its OnClick action.
 */
public final class Screen {
    /**
     * Only static helpers; not meant to be instantiated.
     */
    private Screen() {
    }

    /** Every text on screen; a button's label stands on the button's merged node. */
    public static List<String> texts(Activity activity) {
        // Settles first so the read sees any recomposition still pending from the last state
        // change or click.
        settle();
        List<String> out = new ArrayList<>();
        // Activity nodes come before those of a showing dialog, so a label present in both is
        // found on the activity first.
        for (SemanticsNode node : nodes(activity)) {
            out.addAll(textOf(node.getConfig()));
        }
        return out;
    }

    /** The screen's texts as one string, one per line. */
    public static String text(Activity activity) {
        return String.join("\n", texts(activity));
    }

    /** Clicks the first clickable node whose text contains {@code label}, then lets the screen settle. */
    public static void click(Activity activity, String label) {
        press(activity, label);
        settle();
    }

    /** Clicks the first clickable node whose text contains {@code label}; nothing runs after the click. */
    @SuppressWarnings("unchecked")
    public static void press(Activity activity, String label) {
        settle();
        for (SemanticsNode node : nodes(activity)) {
            SemanticsConfiguration config = node.getConfig();
            // Only nodes carrying OnClick count, and the label matches as a substring of the
            // node's texts joined by newlines.
            if (config.contains(SemanticsActions.INSTANCE.getOnClick())
                    && String.join("\n", textOf(config)).contains(label)) {
                ((AccessibilityAction<Function0<Boolean>>) config.get(SemanticsActions.INSTANCE.getOnClick()))
                        .getAction().invoke();
                return;
            }
        }
        // Building this message settles and reads the screen again, so it lists what is on screen
        // after the failed search.
        throw new AssertionError("no clickable \"" + label + "\" on screen: " + texts(activity));
    }

    /** Runs the main looper (background work goes on meanwhile) until the screen shows {@code text}. */
    public static void waitFor(Activity activity, String text) {
        try {
            await(() -> text(activity).contains(text), "\"" + text + "\"");
        } catch (AssertionError e) {
            // Adds what the screen shows to the timeout message from await.
            throw new AssertionError(e.getMessage() + " on screen: " + texts(activity));
        }
    }

    /** Runs the main looper until {@code condition} holds, for at most 15 s of real time. */
    public static void await(BooleanSupplier condition, String what) {
        // The limit is wall-clock time, not looper time; each round advances the looper 50 ms and
        // sleeps 10 ms.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
            try {
                // The sleep gives real time to work on background threads, which the looper clock
                // does not drive.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets recomposition and posted work run (Compose draws on frame callbacks of the paused looper). */
    public static void settle() {
        // Five steps, so one settle advances the main looper by 250 ms.
        for (int i = 0; i < 5; i++) {
            step();
        }
    }

    /** Advances the main looper by 50 ms. */
    private static void step() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /**
     * Drops AndroidViewModelFactory's process-wide instance: it keeps the Application it was first made with, and
     * Robolectric makes a new one per test, so view models of later tests would get the first test's Application.
     */
    public static void forgetViewModelFactory() {
        try {
            // The private field name is read by reflection; if the library renames it, this throws
            // an AssertionError.
            Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
            instance.setAccessible(true);
            // A static field, so the target object is null.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<SemanticsNode> nodes(Activity activity) {
        List<RootForTest> roots = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), roots);
        // Only the most recent dialog is read, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), roots);
        }
        List<SemanticsNode> nodes = new ArrayList<>();
        for (RootForTest root : roots) {
            // Merged nodes, so a button's child text is on the same node as its OnClick.
            nodes.addAll(SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, true));
        }
        return nodes;
    }

    private static void collect(View view, List<RootForTest> roots) {
        // Does not descend into a Compose root; its content is read through its semantics owner
        // instead.
        if (view instanceof RootForTest) {
            roots.add((RootForTest) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), roots);
            }
        }
    }

    private static List<String> textOf(SemanticsConfiguration config) {
        List<String> out = new ArrayList<>();
        // A node without Text gives an empty list.
        List<AnnotatedString> text = config.getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) {
            // A merged node can hold several texts; each is a separate entry.
            for (AnnotatedString part : text) {
                out.add(part.getText());
            }
        }
        return out;
    }
}
