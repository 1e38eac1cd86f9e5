/*
 * Prepares each service test: the before and after hooks reset the static state that the shadows
 * and NativeBridge share across tests, and they close the portal. prepare() builds the service,
 * binds a client to its CONTROL binder, redeems a handoff on the portal and writes the encrypted
 * session file that the service reads when it starts. start() then sends START, and the await
 * helpers poll the main looper until the bound client's state or the portal's status reports show
 * the expected result. tlsRuntime builds an HTTPS WebSocket server whose certificate fingerprint a
 * test can pin.
 */
package vpnservice;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import api.request.ApiService;
import app.vpn.VpnServiceBridge;
import app.vpn.VpnStateHolder;
import app.vpn.VpnUiState;
import host.AndroidKeyStoreProvider;
import host.ShadowApiBaseUrl;
import host.ShadowTunBuilder;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Date;
import java.util.HexFormat;
import java.util.function.Supplier;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import net.dalledor.o20010_06.vpn.HtVpnService;
import net.dalledor.o20010_06.vpn.NativeBridge;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import portal.PortalServer;
import storage.SessionStorage;
import vpn.RedeemResult;
import vpn.TunnelRequest;

/** The service tests' setup: the stand-in portal, a saved session, the service, and a client bound with CONTROL. */
final class Harness extends ExternalResource {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The four fields below stay null until prepare() runs, so tests that only call static checks
     * must not use them.
     */
    PortalServer portal;
    PortalServer.Session session;
    ServiceController<HtVpnService> service;
    VpnServiceBridge client;

    @Override
    protected void before() {
        // Runs first in every test, ahead of the portal and any storage work in prepare().
        AndroidKeyStoreProvider.install();
        portal = new PortalServer();
        // Points the shadowed API base URL at this test's portal. after() nulls it again, so no
        // later test reaches a closed server.
        ShadowApiBaseUrl.baseUrl = portal.baseUrl();
        // Both are static and outlive a test, so a tun captured earlier or an unreachable entry
        // added earlier would leak into the next test without this reset.
        ShadowTunBuilder.tun = null;
        NativeBridge.unreachable.clear();
    }

    @Override
    protected void after() {
        // The service is null when the test never called prepare().
        if (service != null) {
            service.destroy();
        }
        ShadowApiBaseUrl.baseUrl = null;
        try {
            // The close error is swallowed so teardown still finishes.
            portal.close();
        } catch (java.io.IOException ignored) {
        }
    }

    /** Creates the service, binds a client with CONTROL as the app does, and saves a session as RegisterDeviceJob does. */
    void prepare() throws Exception {
        // create() runs onCreate only; START arrives later through send().
        service = Robolectric.buildService(HtVpnService.class).create();
        Intent control = new Intent(app, HtVpnService.class).setAction(HtVpnService.ACTION_CONTROL);
        // Robolectric hands this binder to any bindService for the component, so the client below
        // ends up holding the service's CONTROL binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HtVpnService.class),
                service.get().onBind(control));
        // Resets the process-wide state holder before the client is created, so the client does
        // not start from the previous test's state.
        VpnStateHolder.updateState(new VpnUiState(null, null, null, null, null, 127));
        client = new VpnServiceBridge(app);
        // Robolectric delivers the service connection on the main looper, so it must idle before
        // tests use client.control.
        shadowOf(Looper.getMainLooper()).idle();
        String ticket = portal.newTicket("Work phone");
        // runBlocking passes the continuation c to the suspend redeemHandoff. The session it
        // creates on the portal is the one looked up at the end.
        RedeemResult redeemed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new ApiService(portal.baseUrl()).redeemHandoff(ticket, "0.1.22", "installation-1", null, c));
        TunnelRequest request = redeemed.credentials;
        SessionStorage storage = new SessionStorage(app);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is supplied, so the cipher generates one. getIV() then reads it back, and it is
        // stored next to the ciphertext as session_iv.
        cipher.init(Cipher.ENCRYPT_MODE, storage.key());
        byte[] data = cipher.doFinal(new JSONObject().put("sessionId", request.sessionId).put("token", request.token)
                .put("websocketUrl", request.websocketUrl).put("deviceName", request.deviceName)
                .put("source", request.source).toString().getBytes(UTF_8));
        // The file's contents are committed only by finishWrite, so the service never sees a
        // half-written session.
        FileOutputStream out = storage.getFile().startWrite();
        out.write(new JSONObject().put("session_iv", Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP))
                .put("session_data", Base64.encodeToString(data, Base64.NO_WRAP)).toString().getBytes(UTF_8));
        storage.getFile().finishWrite(out);
        // The portal's record for this session, where tests read reports, socket lists and the
        // started and ended flags.
        session = portal.session(request.sessionId);
    }

    void start() throws Exception {
        prepare();
        send(HtVpnService.ACTION_START);
    }

    void send(String action) {
        // Every send uses flags 0 and startId 1.
        service.withIntent(new Intent(app, HtVpnService.class).setAction(action)).startCommand(0, 1);
    }

    /** The bound client's state once it has the given status. */
    VpnUiState awaitStatus(String status) {
        // Reads the bound client's state and not VpnStateHolder, so a pass shows the state crossed
        // the binder.
        await(() -> status.equals(((VpnUiState) client.state.getValue()).status), "state " + status);
        return (VpnUiState) client.state.getValue();
    }

    /** The nth (from 1) status report the portal got with the given status. */
    JSONObject awaitReport(String status, int nth) {
        // Re-evaluated on each poll. Reports are filtered by status before skip, so for statuses
        // connected, reconnecting, connected and nth 2 for "connected", skip(1) leaves the second
        // connected.
        Supplier<JSONObject> found = () -> session.statusReports.stream()
                .filter(r -> status.equals(r.optString("status"))).skip(nth - 1).findFirst().orElse(null);
        await(() -> found.get() != null, "report " + status + " #" + nth);
        return found.get();
    }

    static void await(Supplier<Boolean> condition, String what) {
        // The deadline is 15 s of real time. Each round idles the main looper and then sleeps 20
        // ms so background threads can progress. fail throws, which ends the loop.
        for (long end = System.currentTimeMillis() + 15_000; !condition.get(); ) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A wss runtime-status server with a fresh self-signed certificate; fingerprint[0] gets its SHA-256 in hex. */
    static MockWebServer tlsRuntime(String[] fingerprint) throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("EC").generateKeyPair();
        // The same identifier goes in the TBS signature field and in the outer certificate
        // sequence, as X.509 requires the two to match.
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(BigInteger.ONE));
        tbs.setIssuer(new X500Name("CN=runtime"));
        tbs.setSubject(new X500Name("CN=runtime"));
        // The certificate is valid from one hour before now to one hour after.
        tbs.setStartDate(new Time(new Date(System.currentTimeMillis() - 3_600_000)));
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 3_600_000)));
        tbs.setSignature(algorithm);
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        TBSCertificate body = tbs.generateTBSCertificate();
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(pair.getPrivate());
        signer.update(body.getEncoded());
        // Assembles the X.509 certificate sequence from the body, the algorithm and the ECDSA
        // signature over the body's DER.
        byte[] der = new DERSequence(new ASN1Encodable[] {body, algorithm, new DERBitString(signer.sign())}).getEncoded();
        Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        // The hash covers the whole DER certificate. HexFormat.of() gives lowercase hex, which the
        // pin test's 'a' and 'b' swap relies on.
        fingerprint[0] = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(der));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        // The empty password here must match the one given to managers.init below.
        keys.setKeyEntry("runtime", pair.getPrivate(), new char[0], new Certificate[] {cert});
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, new char[0]);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only the server's key is needed; no trust managers are set.
        tls.init(managers.getKeyManagers(), null, null);
        MockWebServer server = new MockWebServer();
        server.useHttps(tls.getSocketFactory(), false);
        // A single upgrade is enqueued; the pin test expects exactly one request to reach this
        // server.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                socket.send("{\"type\":\"vpn-path-status\",\"version\":1,\"observedPath\":\"relay\"}");
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                // Answers the client's close with the normal closure code 1000.
                socket.close(1000, null);
            }
        }));
        // Port 0 picks a free port, which tests read back with getPort().
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server;
    }
}
