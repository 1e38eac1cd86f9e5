/*
 * Runs RegisterDeviceJob against a local PortalServer, then checks what it persisted through a
 * separate SessionStorage: the session's fields, the installation id in preferences, and an
 * encrypted file. The keystore provider and the shadow base URL are both set up before the job
 * runs.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.vpn.ui.RegisterDeviceJob;
import app.vpn.ui.VpnViewModel;
import host.AndroidKeyStoreProvider;
import host.ShadowApiBaseUrl;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import portal.PortalServer;
import storage.SessionStorage;
import vpn.TunnelRequest;

/** The session RegisterDeviceJob saves (AES-GCM in an AtomicFile, key from the device keystore), loaded and cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowApiBaseUrl.class)
public class SessionStorageTest {
    private PortalServer portal;

    @Before
    public void setUp() {
        // Installed before anything else, because the storage asks the AndroidKeyStore provider
        // for its AES key.
        AndroidKeyStoreProvider.install();
        portal = new PortalServer();
        ShadowApiBaseUrl.baseUrl = portal.baseUrl();
    }

    @After
    public void tearDown() throws Exception {
        ShadowApiBaseUrl.baseUrl = null;
        portal.close();
    }

    @Test
    public void redeemedSessionIsSavedLoadedBackAndCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VpnViewModel viewModel = new VpnViewModel(app);
        String ticket = portal.newTicket("Work phone");
        // The job redeems the ticket and saves the result; it also moves the portal session to
        // awaiting_permission, as checked below.
        Await.run((scope, c) -> new RegisterDeviceJob(viewModel, ticket, "https://portal.example/back").invoke(c));

        SessionStorage storage = new SessionStorage(app);
        TunnelRequest saved = storage.loadSession();
        assertNotNull(saved);
        PortalServer.Session held = portal.session(saved.sessionId);
        assertEquals(held.token, saved.token);
        assertEquals("Work phone", saved.deviceName);
        assertEquals("https://portal.example/back", saved.portalReturnUrl);
        assertEquals(held.installationId, storage.getPrefs().getString("installation_id", null));
        assertEquals("awaiting_permission", held.status);
        // The raw file bytes contain the session_iv field but not the token as plain text.
        String stored = new String(storage.getFile().readFully(), StandardCharsets.UTF_8);
        assertTrue(stored.contains("session_iv"));
        assertFalse(stored.contains(held.token));

        // After clearSession, loadSession gives null instead of the old session.
        storage.clearSession();
        assertNull(storage.loadSession());
    }
}
