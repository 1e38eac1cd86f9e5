package app.vpn;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import c2.i_2;
import tasks.ReconnectTask;
import tunnel.TunnelRequest;

public final class VpnWebSocketClient implements AutoCloseable {
    public final A2.s_2 client;
    public final TunnelRequest credentials;
    public final P1.a_2 eventSink;
    public volatile ScheduledFuture heartbeatTask;
    public volatile ScheduledFuture reconnectTask;
    public final ScheduledExecutorService scheduler;
    public volatile N2.f_2 socket;
    public final AtomicBoolean closed;
    public final AtomicBoolean connecting;

    public VpnWebSocketClient(TunnelRequest credentials, P1.a_2 eventSink) {
        i_2.e(credentials, "credentials");
        this.credentials = credentials;
        this.eventSink = eventSink;
        A2.r_2 builder = new A2.r_2();
        i_2.e(TimeUnit.SECONDS, "unit");
        builder.z = B2.c_2.b("interval", 20L);
        this.client = new A2.s_2(builder);
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.closed = new AtomicBoolean(false);
        this.connecting = new AtomicBoolean(false);
    }

    public final synchronized void onDisconnected(A2.D_2 webSocket) {
        if (this.socket == webSocket) {
            this.socket = null;
            this.connecting.set(false);
            Future future = this.heartbeatTask;
            if (future != null) {
                future.cancel(false);
            }
            this.heartbeatTask = null;
            if (!this.closed.get() && this.reconnectTask == null) {
                this.reconnectTask = this.scheduler.schedule(new ReconnectTask(12, this), 2L, TimeUnit.SECONDS);
            }
        }
    }

    public final synchronized void close() {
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
            N2.f_2 previousSocket = this.socket;
            this.socket = null;
            if (previousSocket != null) {
                previousSocket.b("client stopped", 1000);
            }
            this.scheduler.shutdownNow();
            ((ThreadPoolExecutor) this.client.d.e()).shutdown();
        }
    }

    public final synchronized void connect() {
        if (!this.closed.get()) {
            if (this.connecting.compareAndSet(false, true)) {
                A2.u_2 requestBuilder = new A2.u_2();
                requestBuilder.j(this.credentials.url);
                requestBuilder.g("Authorization", "Bearer ".concat(this.credentials.token));
                requestBuilder.g("X-HT-Mobile-VPN-Session", this.credentials.sessionId);
                this.socket = this.client.a(requestBuilder.d(), new SessionWebSocketListener(this));
            }
        }
    }
}
