package app.vpn;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.json.JSONObject;

import c2.i_2;
import events.SessionEvents;
import scheduling.HeartbeatTask;

public final class SessionWebSocketListener extends WebSocketListener {
    public final VpnWebSocketClient owner;

    public SessionWebSocketListener(VpnWebSocketClient vpnWebSocketClient) {
        this.owner = vpnWebSocketClient;
    }

    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        i_2.e(webSocket, "webSocket");
        this.owner.onDisconnected(webSocket);
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable exc, Response response) {
        this.owner.onDisconnected(webSocket);
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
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
    public final void onOpen(WebSocket webSocket, Response response) {
        VpnWebSocketClient vpnWebSocketClient = this.owner;
        synchronized (vpnWebSocketClient) {
            if (vpnWebSocketClient.socket != webSocket) {
                webSocket.close(1000, "superseded connection");
                return;
            }
            vpnWebSocketClient.connecting.set(false);
            Future future = vpnWebSocketClient.reconnectTask;
            if (future != null) {
                future.cancel(false);
            }
            vpnWebSocketClient.reconnectTask = null;
            if (vpnWebSocketClient.closed.get()) {
                webSocket.close(1000, "client stopped");
                return;
            }
            WebSocket socket = webSocket;
            socket.send("{\"type\":\"heartbeat\"}");
            Future previousHeartbeat = vpnWebSocketClient.heartbeatTask;
            if (previousHeartbeat != null) {
                previousHeartbeat.cancel(false);
            }
            vpnWebSocketClient.heartbeatTask = vpnWebSocketClient.scheduler.scheduleWithFixedDelay(new HeartbeatTask(3, vpnWebSocketClient, socket), 20L, 20L, TimeUnit.SECONDS);
        }
    }
}
