/*
 * Each test launches MainActivity through a Robolectric ActivityController, with either a launcher
 * intent or a handoff link built from a ticket of the local PortalServer. It then walks the screen
 * through disclosure, notification permission, VPN consent and service start by clicking texts and
 * waiting for them. VPN consent is staged with ShadowVpnService.setPrepareResult and a delivered
 * activity result, and the START command is handed to the bound HtVpnService by hand, so
 * answerConsent must run before startService. Outcomes are checked on the screen, in
 * SessionStorage and in the portal's session record. setUp resets the shared state holder and
 * points the app at the portal; tearDown ends every launched activity, clears the base URL and the
 * service property, and closes the portal.
 */
package vpnui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.vpn.ControlStub;
import app.vpn.VpnStateHolder;

import host.AndroidKeyStoreProvider;
import host.ShadowApiBaseUrl;
import host.ShadowTunBuilder;

import net.dalledor.o20010_06.MainActivity;
import net.dalledor.o20010_06.R;
import net.dalledor.o20010_06.share.FastShareActivity;
import net.dalledor.o20010_06.vpn.HtVpnService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVpnService;

import portal.PortalServer;
import storage.SessionStorage;
import vpn.TunnelRequest;

/** The VPN screen's jobs, driven as Android drives MainActivity, against the stand-in portal and the real service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowApiBaseUrl.class, ShadowTunBuilder.class})
public class VpnJobsTest {
    static final String RETURN = "https://portal.example/home";
    // link(code) appends the code after "#handoff=". For example, link("abc") gives
    // ...connect?return=https%3A%2F%2Fportal.example%2Fhome#handoff=abc, and the saved session
    // later holds RETURN decoded.
    static final String LINK = "https://portal.example/connect?return=" + Uri.encode(RETURN) + "#handoff=";

    PortalServer portal;
    Application app;
    // Every controller that launch made, kept so that tearDown can end the activities a test left
    // running.
    final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
        // Frames run as the clock advances, so a running progress indicator does not keep the looper busy.
        ShadowChoreographer.setPaused(true);
        // The activity's view model binds HtVpnService; Robolectric then creates and binds the real one.
        System.setProperty("robolectric.bindRealServices", "true");
        // VpnStateHolder is updated through a static call, so its state outlives each test.
        // Resetting it first keeps an earlier test's state off the next screen.
        VpnStateHolder.updateState(new app.vpn.VpnUiState(null, null, null, null, null, 127));
        portal = new PortalServer();
        // Through the shadow, the app's API calls reach this local portal.
        ShadowApiBaseUrl.baseUrl = portal.baseUrl();
        app = RuntimeEnvironment.getApplication();
        Screen.forgetViewModelFactory();
    }

    @After
    public void tearDown() throws Exception {
        // Ends every screen (and its running animations) so that nothing of this test runs on in the next one.
        for (ActivityController<MainActivity> controller : started) {
            // Skips activities the test already destroyed itself, as several tests below do.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Drains work queued by the destroy calls before the base URL is cleared and the portal
        // closes.
        Screen.settle();
        ShadowApiBaseUrl.baseUrl = null;
        // Cleared so that real-service binding does not carry over to other test classes.
        System.clearProperty("robolectric.bindRealServices");
        portal.close();
    }

    @Test
    public void launcherStartShowsTheIdleScreen() {
        // A launcher intent carries no data, so no handoff starts.
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(Screen.texts(activity).contains(str(R.string.app_name)));
        assertTrue(Screen.texts(activity).contains(str(R.string.app_description)));
    }

    @Test
    public void handoffLinkShowsTheDisclosureAndIsConsumed() {
        MainActivity activity = start(link(portal.newTicket("Work phone")));
        assertTrue(Screen.texts(activity).contains(str(R.string.privacy_consent_title)));
        assertTrue(Screen.texts(activity).contains(str(R.string.privacy_consent_message)));
        // MainActivity removes the link from its intent once it has read it.
        assertNull(activity.getIntent().getData());
    }

    @Test
    public void handoffCodeMustBeAPlainUrlSafeTokenInTheHandoffPair() {
        // Uri.encode turns "not valid!" into "not%20valid!", whose % and ! fall outside a URL-safe
        // token.
        ActivityController<MainActivity> controller = launch(link(Uri.encode("not valid!")));
        assertTrue(Screen.texts(controller.get()).contains(str(R.string.handoff_invalid)));
        // A fragment without a handoff pair is no handoff: the screen stays.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(RETURN + "#from=mail")));
        assertTrue(Screen.texts(controller.get()).contains(str(R.string.handoff_invalid)));
        // The handoff pair is found after another pair, on a link whose path is the return page
        // rather than /connect.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(RETURN + "#from=mail&handoff=" + portal.newTicket("A"))));
        assertTrue(Screen.texts(controller.get()).contains(str(R.string.privacy_consent_title)));
    }

    @Test
    public void handoffWhileARedeemIsPendingShowsTheBusyNotice() {
        ActivityController<MainActivity> controller = launch(link(portal.newTicket("A")));
        // The second link arrives while the first ticket still waits at the disclosure. The screen
        // keeps that disclosure and adds the busy notice.
        controller.newIntent(link(portal.newTicket("B")));
        String screen = Screen.text(controller.get());
        assertTrue(screen.contains(str(R.string.handoff_busy)));
        assertTrue(screen.contains(str(R.string.privacy_consent_title)));
    }

    @Test
    public void acceptRedeemsStoresTheSessionAndAsksForThePermissions() {
        MainActivity activity = start(link(portal.newTicket("Work phone")));
        Screen.press(activity, str(R.string.manual_disclosure_confirm));
        // Read right after the press, before the redeem has finished. waitFor then lets the redeem
        // complete and the screen move on to the permission step.
        assertEquals("redeeming", activity.getViewModel().uiState.getValue().screen);
        Screen.waitFor(activity, str(R.string.vpn_status_permission));

        TunnelRequest saved = new SessionStorage(app).loadSession();
        assertEquals("Work phone", saved.deviceName);
        assertEquals(RETURN, saved.portalReturnUrl);
        // The saved session carries the ticket's device name and the decoded return URL, and the
        // portal has moved that session to awaiting_permission.
        assertEquals("awaiting_permission", portal.session(saved.sessionId).status);
        // API 35: the notification permission is asked first, then the VPN consent.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        // 0 is PackageManager.PERMISSION_GRANTED. The settle lets the app go on to the VPN
        // consent, which it starts for a result.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        Screen.settle();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cancelShowsTheCancelledScreenAndStoresNothing() {
        MainActivity activity = start(link(portal.newTicket("Work phone")));
        // Stop on the disclosure cancels before any redeem.
        Screen.click(activity, str(R.string.stop));
        assertTrue(Screen.texts(activity).contains(str(R.string.redeem_cancelled_title)));
        assertNull(new SessionStorage(app).loadSession());
        // mvs-1 is the session id the other tests read after a test's first redeem. Here the
        // portal has no such session.
        assertNull(portal.session("mvs-1"));
    }

    @Test
    public void grantedConsentStartsTheServiceAndTheScreenFollowsItToConnected() {
        MainActivity activity = start(link(portal.newTicket("Work phone")));
        // Consent is given and prepare then reports it held, so the app goes on to start the
        // service.
        answerConsent(activity, Activity.RESULT_OK, true);
        Screen.waitFor(activity, str(R.string.vpn_status_starting));
        // The screen moves from starting to connected only after the service receives its START
        // command; the portal then reports the session connected.
        startService(activity);
        Screen.waitFor(activity, str(R.string.vpn_status_connected));
        assertEquals("connected", portal.session("mvs-1").status);
    }

    @Test
    public void heldPermissionsStartTheServiceWithoutAsking() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Notifications are already granted and prepare returns null, as VpnService.prepare does
        // when consent is held. So the app neither asks nor shows the consent screen, and it sends
        // START at once.
        ShadowVpnService.setPrepareResult(null);
        MainActivity activity = start(link(portal.newTicket("Work phone")));
        Screen.click(activity, str(R.string.manual_disclosure_confirm));
        Screen.waitFor(activity, str(R.string.vpn_status_starting));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNotNull(startIntent());
    }

    @Test
    public void deniedConsentFailsAndEndsTheSession() {
        MainActivity activity = start(link(portal.newTicket("Work phone")));
        answerConsent(activity, Activity.RESULT_CANCELED, false);
        Screen.waitFor(activity, str(R.string.vpn_permission_denied));
        // The session ends on the portal only after the screen changes, so await polls for it
        // instead of checking once.
        Screen.await(() -> portal.session("mvs-1").ended, "the session ended");
        List<org.json.JSONObject> reports = portal.session("mvs-1").statusReports;
        // The last status the app reported before ending the session is stopped.
        assertEquals("stopped", reports.get(reports.size() - 1).optString("status"));
        assertNull(new SessionStorage(app).loadSession());
    }

    @Test
    public void consentThatNeverAppliesFailsAfterThePollingWindow() {
        MainActivity activity = start(link(portal.newTicket("Work phone")));
        // The user answers OK, but prepare keeps returning an intent because consentHeld is false.
        // The app then fails with the not-applied message and reports
        // ERR_ANDROID_VPN_PERMISSION_NOT_APPLIED.
        answerConsent(activity, Activity.RESULT_OK, false);
        Screen.waitFor(activity, str(R.string.vpn_permission_not_applied));
        Screen.await(() -> "ERR_ANDROID_VPN_PERMISSION_NOT_APPLIED".equals(portal.session("mvs-1").errorCode), "the failure report");
        assertNull(new SessionStorage(app).loadSession());
    }

    @Test
    public void disconnectShowsStoppedAndEndsTheSessionOnTheServer() {
        MainActivity activity = start(link(portal.newTicket("Work phone")));
        answerConsent(activity, Activity.RESULT_OK, true);
        startService(activity);
        Screen.waitFor(activity, str(R.string.vpn_status_connected));
        Screen.click(activity, str(R.string.stop));
        Screen.waitFor(activity, str(R.string.vpn_status_stopped));
        // Stopping from connected also ends the session on the portal side.
        assertTrue(portal.session("mvs-1").ended);
    }

    @Test
    public void aNewLinkAfterStopAndCloseShowsTheDisclosureAgain() {
        ActivityController<MainActivity> first = launch(link(portal.newTicket("Work phone")));
        answerConsent(first.get(), Activity.RESULT_OK, true);
        startService(first.get());
        Screen.waitFor(first.get(), str(R.string.vpn_status_connected));
        Screen.click(first.get(), str(R.string.stop));
        Screen.waitFor(first.get(), str(R.string.vpn_status_stopped));
        // Stopped cleared the saved session: there is nothing for Connect to start.
        assertFalse(Screen.texts(first.get()).contains(str(R.string.connect)));
        Screen.click(first.get(), str(R.string.close));
        // The first activity is destroyed before the second one starts, so tearDown skips it.
        first.pause().stop().destroy();
        Screen.settle();

        MainActivity second = start(link(portal.newTicket("Work phone")));
        // With the stopped session gone from storage, the new link is not busy and shows the
        // disclosure.
        Screen.waitFor(second, str(R.string.privacy_consent_title));
        Screen.click(second, str(R.string.manual_disclosure_confirm));
        Screen.waitFor(second, str(R.string.vpn_status_permission));
        assertNotNull(new SessionStorage(app).loadSession());
    }

    @Test
    public void openPortalStartsACustomTabOrShowsTheNotice() {
        MainActivity activity = start(link(portal.newTicket("Work phone")));
        // Stop cancels the handoff. The cancelled screen offers Open, which opens RETURN.
        Screen.click(activity, str(R.string.stop));
        Screen.click(activity, str(R.string.open));
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(RETURN, tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        // 1 is CustomTabsIntent.SHOW_PAGE_TITLE and 2 is SHARE_STATE_OFF. The session and color
        // scheme extras must be present too.
        assertEquals(1, tab.getIntExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0));
        assertEquals(2, tab.getIntExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0));
        Bundle schemes = tab.getExtras();
        assertNotNull(schemes.getSparseParcelableArray("androidx.browser.customtabs.extra.COLOR_SCHEME_PARAMS"));

        // Nothing can open it: the app's own https link filters are the only takers here.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, MainActivity.class));
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, FastShareActivity.class));
        // With checkActivities on, a start that no activity resolves throws
        // ActivityNotFoundException. The screen then shows portal_open_failed.
        shadowOf(app).checkActivities(true);
        Screen.click(activity, str(R.string.open));
        assertTrue(Screen.texts(activity).contains(str(R.string.portal_open_failed)));
    }

    @Test
    public void savedSessionReconnectsWithConsentAndShowsTheDisclosureWithout() {
        ActivityController<MainActivity> first = launch(link(portal.newTicket("Work phone")));
        Screen.click(first.get(), str(R.string.manual_disclosure_confirm));
        Screen.waitFor(first.get(), str(R.string.vpn_status_permission));
        // By now a session is saved, but the VPN consent was never answered.
        first.pause().stop().destroy();

        ActivityController<MainActivity> withoutConsent = launch(new Intent(Intent.ACTION_MAIN));
        // The shadow's default prepare result still asks for consent, so the saved session waits
        // behind the disclosure.
        Screen.waitFor(withoutConsent.get(), str(R.string.awaiting_vpn_disclosure));
        // A saved session makes a new link busy.
        withoutConsent.newIntent(link(portal.newTicket("Other")));
        Screen.waitFor(withoutConsent.get(), str(R.string.handoff_busy));
        withoutConsent.pause().stop().destroy();

        // Prepare now reports consent held, so a plain launch reconnects the saved session and
        // sends START.
        ShadowVpnService.setPrepareResult(null);
        MainActivity withConsent = start(new Intent(Intent.ACTION_MAIN));
        Screen.waitFor(withConsent, str(R.string.vpn_status_reconnecting));
        assertNotNull(startIntent());
    }

    /** Accept, allow notifications, then answer the VPN consent; consentHeld decides what prepare says next. */
    private void answerConsent(MainActivity activity, int resultCode, boolean consentHeld) {
        Screen.click(activity, str(R.string.manual_disclosure_confirm));
        Screen.waitFor(activity, str(R.string.vpn_status_permission));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0});
        Screen.settle();
        // The settle above lets the app start the VPN consent; its intent is taken from the
        // shadow's queue of activities started for a result.
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // Set before the result arrives, so the app's checks after the result see consent held.
        // Otherwise prepare keeps asking.
        if (consentHeld) {
            ShadowVpnService.setPrepareResult(null);
        }
        shadowOf(activity).receiveResult(consent.intent, resultCode, null);
    }

    /** Delivers the START command the view model sent to the service bound to it. */
    private void startService(MainActivity activity) {
        // The bound service is reached through the view model's ControlStub. Robolectric only
        // records startService calls, so the test delivers the START intent itself, with start id
        // 1.
        HtVpnService service = ((ControlStub) activity.getViewModel().vpnConnection.control).service;
        service.onStartCommand(startIntent(), 0, 1);
    }

    private Intent startIntent() {
        // getNextStartedService takes intents off the queue, so this drains it up to the first
        // START and returns null if none came. A second call cannot return the same intent.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if ("net.dalledor.o20010_06.START".equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    private MainActivity start(Intent intent) {
        return launch(intent).get();
    }

    private ActivityController<MainActivity> launch(Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        return controller;
    }

    private Intent link(String code) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + code));
    }

    private String str(int id) {
        return app.getString(id);
    }
}
