/*
 * Each test renders VpnDetails, or VpnDisclosureScreen in the last test, in a Robolectric
 * ComponentActivity through a ComposeView. The callbacks it passes add their own name to calls, so
 * the recorded list shows which button reached which callback and in what order. The composable
 * reads the shared snapshot state each time it composes. setState swaps in a new VpnUiState and
 * settles, so the next Screen read sees the recomposed tree.
 */
package vpnui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;

import app.vpn.ui.VpnDisclosureScreen;
import app.vpn.ui.VpnUiState;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import screens.VpnScreensKt;

/**
 * The screens on real Compose, read through the semantics tree: what each state shows, and which
 * callback each button reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStatesTest {
    /**
     * Names of fired callbacks in firing order. JUnit makes a new test instance for each method,
     * so every test starts with this list empty.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Read inside the composable, so setValue schedules a recomposition. With structural equality,
     * setting a state equal to the current one changes nothing.
     */
    private final MutableState<VpnUiState> state = SnapshotStateKt.mutableStateOf(idle(), SnapshotStateKt.structuralEqualityPolicy());
    private ComponentActivity activity;

    private static VpnUiState idle() {
        return new VpnUiState("idle", "Mobile VPN", "Open the connection link", null, null, false, false, false, null);
    }

    private Function0<Unit> record(String name) {
        return () -> {
            calls.add(name);
            return Unit.INSTANCE;
        };
    }

    /** Shows VpnDetails for the current state, with recording callbacks. */
    @Before
    public void showDetails() {
        show((Function2<Composer, Integer, Unit>) (composer, changed) -> {
            // Callbacks go in as accept, cancel, retry, disconnect, so a recorded name tells which
            // parameter a button calls. The composer and a changed mask of 0 are the arguments the
            // Compose compiler adds to each composable; 0 means no argument is known to be
            // unchanged.
            VpnScreensKt.VpnDetails(state.getValue(), record("accept"), record("cancel"), record("retry"), record("disconnect"), composer, 0);
            return Unit.INSTANCE;
        });
    }

    @SuppressWarnings("unchecked")
    private void show(Function2<Composer, Integer, Unit> content) {
        // Each call builds a new activity and overwrites the field, so after a second show the
        // Screen calls read only the newest activity.
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ComposeView view = new ComposeView(activity);
        // Wraps the plain Java lambda as a tracked composable lambda under key 1. The raw cast
        // fits the result to setContent's parameter type.
        view.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(1, true, content));
        activity.setContentView(view);
    }

    private void setState(String screen, String deviceName, String error, boolean inProgress, boolean disclosure, String notice) {
        // Title and message come from the screen name, so setState("connected", ...) shows
        // "connected title" and "connected message". The eighth argument stays false.
        state.setValue(new VpnUiState(screen, screen + " title", screen + " message", deviceName, error, inProgress, disclosure, false, notice));
        // Lets the recomposition caused by the new state run before the test reads texts or
        // clicks.
        Screen.settle();
    }

    @Test
    public void idleShowsTitleAndMessageAndOpensThePortal() {
        assertTrue(Screen.texts(activity).containsAll(List.of("Mobile VPN", "Open the connection link")));
        Screen.click(activity, "Open portal");
        // Open portal on the idle screen reaches the third callback.
        assertEquals(List.of("retry"), calls);
    }

    @Test
    public void disclosureAgreesDeclinesAndOpensTheAboutDialog() {
        setState("privacy-consent", null, null, false, true, null);
        Screen.click(activity, "Agree and continue");
        Screen.click(activity, "Stop");
        assertEquals(List.of("accept", "cancel"), calls);
        assertFalse(Screen.text(activity).contains("Open portal"));

        Screen.click(activity, "About the VPN");
        String dialog = Screen.text(activity);
        assertTrue(dialog, dialog.contains("encrypted tunnel") && dialog.contains("Open VPN settings"));
        Screen.click(activity, "Open VPN settings");
        // The dialog's button starts the system VPN settings screen. The shadow keeps the started
        // intent for this check.
        assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Screen.click(activity, "Cancel");
        assertFalse(Screen.text(activity).contains("Open VPN settings"));
    }

    @Test
    public void tunnelScreensStopAndFailedSessionConnectsAgain() {
        setState("connected", "Pixel 9", null, false, false, null);
        assertTrue(Screen.texts(activity).containsAll(List.of("connected title", "connected message", "Pixel 9")));
        Screen.click(activity, "Stop");
        Screen.click(activity, "Open portal");
        setState("failed", "Pixel 9", null, false, false, null);
        Screen.click(activity, "Connect");
        // Stop on connected reaches disconnect, and Open portal reaches retry. Connect on a failed
        // screen with a device name reaches accept.
        assertEquals(List.of("disconnect", "retry", "accept"), calls);
    }

    @Test
    public void failureShowsTheErrorOnceAndTheNotice() {
        // Message and error are both "Denied" and the device name is empty. The assertions below
        // require that text once and no Connect button.
        state.setValue(new VpnUiState("failed", "Failed", "Denied", "", "Denied", false, false, false, "Busy"));
        Screen.settle();
        List<String> texts = Screen.texts(activity);
        assertEquals(1, texts.stream().filter("Denied"::equals).count());
        assertTrue(texts.contains("Busy"));
        assertFalse(texts.contains("Connect"));
    }

    @Test
    public void redeemingOffersNoAction() {
        setState("redeeming", null, null, true, false, null);
        List<String> texts = Screen.texts(activity);
        assertTrue(texts.contains("redeeming title"));
        assertFalse(texts.contains("Open portal") || texts.contains("Stop") || texts.contains("Connect"));
    }

    @Test
    public void surfaceHasHeaderAndCloseButton() {
        show((Function2<Composer, Integer, Unit>) (composer, changed) -> {
            new VpnDisclosureScreen(null, record("retry"), record("close"), state, 1).invoke(composer, 0);
            return Unit.INSTANCE;
        });
        Screen.click(activity, "Close");
        Screen.click(activity, "Open portal");
        assertEquals(List.of("close", "retry"), calls);
        // The title appears twice: once in the header and once as the idle state's title, which
        // state still holds.
        assertEquals(2, Screen.texts(activity).stream().filter("Mobile VPN"::equals).count());
    }
}
