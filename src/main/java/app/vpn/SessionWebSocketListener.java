package app.vpn;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import c2.i_2;
import events.SessionEvents;
import scheduling.HeartbeatTask;

public final class SessionWebSocketListener extends Q2.b_2 {
    public final VpnWebSocketClient owner;

    public SessionWebSocketListener(VpnWebSocketClient vpnWebSocketClient) {
        this.owner = vpnWebSocketClient;
    }

    @Override
    public final void r(A2.D_2 webSocket, String reason) {
        i_2.e(webSocket, "webSocket");
        this.owner.onDisconnected(webSocket);
    }

    @Override
    public final void t(N2.f_2 webSocket, Exception exc, A2.y_2 response) {
        this.owner.onDisconnected(webSocket);
    }

    @Override
    public final void v(A2.D_2 webSocket, String text) {
        i_2.e(webSocket, "webSocket");
        VpnWebSocketClient vpnWebSocketClient = this.owner;
        try {
            JSONObject jSONObject = new JSONObject(text);
            if (i_2.a(jSONObject.optString("command"), "MOBILE_VPN_SESSION_EVENT")) {
                P1.a_2 eventSink = vpnWebSocketClient.eventSink;
                JSONObject sessionJson = jSONObject.getJSONObject("session");
                i_2.d(sessionJson, "getJSONObject(...)");
                eventSink.h(SessionEvents.fromJson(sessionJson));
            }
        } catch (Throwable th) {
            I2.d_2.p(th);
        }
    }

    @Override
    public final void w(A2.D_2 webSocket, A2.y_2 response) {
        VpnWebSocketClient vpnWebSocketClient = this.owner;
        synchronized (vpnWebSocketClient) {
            if (vpnWebSocketClient.socket != webSocket) {
                ((N2.f_2) webSocket).b("superseded connection", 1000);
                return;
            }
            vpnWebSocketClient.connecting.set(false);
            Future future = vpnWebSocketClient.reconnectTask;
            if (future != null) {
                future.cancel(false);
            }
            vpnWebSocketClient.reconnectTask = null;
            if (vpnWebSocketClient.closed.get()) {
                ((N2.f_2) webSocket).b("client stopped", 1000);
                return;
            }
            N2.f_2 socket = (N2.f_2) webSocket;
            socket.g("{\"type\":\"heartbeat\"}");
            Future previousHeartbeat = vpnWebSocketClient.heartbeatTask;
            if (previousHeartbeat != null) {
                previousHeartbeat.cancel(false);
            }
            vpnWebSocketClient.heartbeatTask = vpnWebSocketClient.scheduler.scheduleWithFixedDelay(new HeartbeatTask(3, vpnWebSocketClient, socket), 20L, 20L, TimeUnit.SECONDS);
        }
    }
}
