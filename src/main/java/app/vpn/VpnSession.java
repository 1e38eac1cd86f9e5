/*
 * Holds one tunnel session's live transport: the OkHttp client and WebSocket, plus the path type,
 * path-update time and transport detail written by the status listener. vpnState is a deferred
 * that completes when the session ends. close completes vpnState, closes the socket and shuts down
 * the client's dispatcher threads. A repeated close is harmless because each step checks for null
 * fields or is a no-op.
 */
package app.vpn;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.WebSocket;
import vpn.TunnelConfig;

public final class VpnSession implements AutoCloseable {
    public OkHttpClient httpClient;
    public WebSocket socket;
    public volatile long lastPathUpdate;
    public volatile String pathType;
    public volatile String transportDetail;
    public final CompletableDeferred vpnState;

    /**
     * A new session starts with pathType set to unknown and an uncompleted vpnState that has no
     * parent job.
     */
    public VpnSession(TunnelConfig config) {
        CompletableDeferred completion = CompletableDeferredKt.CompletableDeferred((Job) null);
        this.vpnState = completion;
        this.pathType = "unknown";
    }

    /**
     * Initialises a factory for the platform default algorithm with the given key store and
     * returns the first X509TrustManager it produces. If there is none, first throws
     * NoSuchElementException. A null keyStore makes the factory use the system default trust
     * store.
     */
    public static X509TrustManager trustManagerFor(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        TrustManager[] trustManagers = factory.getTrustManagers();
        Intrinsics.checkNotNullExpressionValue(trustManagers, "getTrustManagers(...)");
        ArrayList arrayList = new ArrayList();
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                arrayList.add(trustManager);
            }
        }
        return (X509TrustManager) CollectionsKt.first(arrayList);
    }

    public final void close() {
        // Completing vpnState first releases anyone waiting on the session before teardown starts;
        // a second complete does nothing.
        this.vpnState.complete(Unit.INSTANCE);
        WebSocket currentSocket = this.socket;
        if (currentSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            currentSocket.close(1000, "VPN stopped");
        }
        this.socket = null;
        OkHttpClient client = this.httpClient;
        if (client != null) {
            Dispatcher dispatcher = client.dispatcher();
            // Shutting down the dispatcher's executor lets its threads exit once queued calls
            // finish. The cast requires the executor to be a ThreadPoolExecutor.
            if (dispatcher != null) {
                ((ThreadPoolExecutor) dispatcher.executorService()).shutdown();
            }
        }
        this.httpClient = null;
    }
}
