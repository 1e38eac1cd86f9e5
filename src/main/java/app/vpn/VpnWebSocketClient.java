/*
 * Keeps one authenticated WebSocket to the session endpoint and reconnects it automatically.
 * connect opens a socket guarded by the connecting flag, and SessionWebSocketListener confirms the
 * open and starts heartbeats. onDisconnected clears a dead socket and schedules a reconnect two
 * seconds later, and close stops everything for good. The synchronized methods and the listener's
 * lock on this object order these steps, and the socket field decides whose events still count.
 */
package app.vpn;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import tasks.ReconnectTask;
import vpn.TunnelRequest;

public final class VpnWebSocketClient implements AutoCloseable {
    public final OkHttpClient client;
    public final TunnelRequest credentials;
    public final Function1 eventSink;
    public volatile ScheduledFuture heartbeatTask;
    public volatile ScheduledFuture reconnectTask;
    public final ScheduledExecutorService scheduler;
    public volatile WebSocket socket;
    public final AtomicBoolean closed;
    public final AtomicBoolean connecting;

    public VpnWebSocketClient(TunnelRequest credentials, Function1 eventSink) {
        Intrinsics.checkNotNullParameter(credentials, "credentials");
        this.credentials = credentials;
        this.eventSink = eventSink;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp sends protocol-level pings every 20 seconds in addition to the application
        // heartbeat.
        builder.pingInterval(20L, TimeUnit.SECONDS);
        this.client = new OkHttpClient(builder);
        // A single scheduler thread runs both heartbeat and reconnect tasks, so they never overlap
        // each other.
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.closed = new AtomicBoolean(false);
        this.connecting = new AtomicBoolean(false);
    }

    public final synchronized void onDisconnected(WebSocket webSocket) {
        // Events from a superseded socket are ignored so that they cannot clear or reconnect the
        // current one.
        if (this.socket == webSocket) {
            this.socket = null;
            // Clearing connecting lets the next connect call go through.
            this.connecting.set(false);
            Future future = this.heartbeatTask;
            if (future != null) {
                future.cancel(false);
            }
            this.heartbeatTask = null;
            // At most one reconnect is pending at a time; onOpen cancels it and clears the field
            // once a socket is up.
            if (!this.closed.get() && this.reconnectTask == null) {
                this.reconnectTask = this.scheduler.schedule(new ReconnectTask(this), 2L, TimeUnit.SECONDS);
            }
        }
    }

    public final synchronized void close() {
        // compareAndSet makes close idempotent: only the first call tears down, and later calls
        // return without effect.
        if (this.closed.compareAndSet(false, true)) {
            Future future = this.reconnectTask;
            if (future != null) {
                future.cancel(false);
            }
            this.reconnectTask = null;
            Future future2 = this.heartbeatTask;
            if (future2 != null) {
                future2.cancel(false);
            }
            this.heartbeatTask = null;
            WebSocket previousSocket = this.socket;
            this.socket = null;
            if (previousSocket != null) {
                previousSocket.close(1000, "client stopped");
            }
            // shutdownNow tries to interrupt a running heartbeat or reconnect task and drops any
            // queued ones.
            this.scheduler.shutdownNow();
            ((ThreadPoolExecutor) this.client.dispatcher().executorService()).shutdown();
        }
    }

    public final synchronized void connect() {
        if (!this.closed.get()) {
            // connecting stays true until onOpen or onDisconnected clears it, so repeated connect
            // calls during a pending handshake do nothing.
            if (this.connecting.compareAndSet(false, true)) {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(this.credentials.websocketUrl);
                // The token goes in a bearer Authorization header and the session id in its own
                // header; both come from the TunnelRequest given at construction.
                requestBuilder.header("Authorization", "Bearer ".concat(this.credentials.token));
                requestBuilder.header("X-HT-Mobile-VPN-Session", this.credentials.sessionId);
                // connect holds this object's lock, so onOpen for the new socket cannot run until
                // socket has been assigned here. Its identity check therefore sees this socket as
                // current.
                this.socket = this.client.newWebSocket(requestBuilder.build(), new SessionWebSocketListener(this));
            }
        }
    }
}
