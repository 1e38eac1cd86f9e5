/*
 * Checks the six-argument mask constructor of app.vpn.ui.VpnUiState and its static copy against
 * the full nine-argument constructor, comparing whole states with equals.
 */
package vpnui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.vpn.ui.VpnUiState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Java callers' masks of the screen state: a clear flag bit sets the flag, a set field bit takes the default. */
@RunWith(RobolectricTestRunner.class)
public class VpnUiStateTest {
    @Test
    public void constructorMasksSetTheFlagsWhoseBitIsClear() {
        VpnUiState consent = new VpnUiState("privacy-consent", "t", "m", "device", "error", 440);
        assertTrue(consent.showDisclosure);
        assertFalse(consent.inProgress || consent.requestPermission);
        // Device and error are passed but come out null: the mask, not the argument, decides each
        // field.
        assertNull(consent.deviceName);
        assertNull(consent.error);
        assertNull(consent.notice);
        VpnUiState redeeming = new VpnUiState("redeeming", "t", "m", null, null, 472);
        assertTrue(redeeming.inProgress);
        assertFalse(redeeming.showDisclosure || redeeming.requestPermission);
        // 504 is 472 with the 32 bit also set, and inProgress is false there. By the class rule,
        // the clear 32 bit is what sets inProgress in 472.
        assertEquals(new VpnUiState("cancelled", "t", "m", null, null, false, false, false, null),
                new VpnUiState("cancelled", "t", "m", null, null, 504));
    }

    @Test
    public void copyKeepsTheScreenAndSetsTheNotice() {
        VpnUiState consent = new VpnUiState("privacy-consent", "t", "m", null, null, 440);
        VpnUiState busy = VpnUiState.copy(consent, "busy", 255);
        // copy keeps the screen, texts and showDisclosure of consent, and sets the notice to its
        // argument.
        assertEquals(new VpnUiState("privacy-consent", "t", "m", null, null, false, true, false, "busy"), busy);
    }
}
