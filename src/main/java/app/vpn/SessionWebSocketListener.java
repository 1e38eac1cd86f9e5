/*
 * Handles events for the socket opened by VpnWebSocketClient.connect. An open arms a 20-second
 * heartbeat, and a closing or failure hands the socket to onDisconnected. Text frames carrying
 * session events are parsed and passed to the client's eventSink. onOpen locks on the client, so
 * it cannot interleave with the client's synchronized connect, close and onDisconnected.
 */
package app.vpn;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import events.SessionEvents;
import scheduling.HeartbeatTask;

public final class SessionWebSocketListener extends WebSocketListener {
    public final VpnWebSocketClient owner;

    public SessionWebSocketListener(VpnWebSocketClient vpnWebSocketClient) {
        this.owner = vpnWebSocketClient;
    }

    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        // Runs when the peer's close frame first arrives, not after closure completes.
        // onDisconnected ignores the call if this is no longer the current socket.
        this.owner.onDisconnected(webSocket);
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable exc, Response response) {
        this.owner.onDisconnected(webSocket);
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        VpnWebSocketClient vpnWebSocketClient = this.owner;
        try {
            JSONObject json = new JSONObject(text);
            // Only frames whose command field equals MOBILE_VPN_SESSION_EVENT are forwarded; all
            // others are dropped silently.
            if (Intrinsics.areEqual(json.optString("command"), "MOBILE_VPN_SESSION_EVENT")) {
                Function1 eventSink = vpnWebSocketClient.eventSink;
                JSONObject sessionJson = json.getJSONObject("session");
                Intrinsics.checkNotNullExpressionValue(sessionJson, "getJSONObject(...)");
                eventSink.invoke(SessionEvents.fromJson(sessionJson));
            }
        } catch (Throwable th) {
            // Malformed JSON, a missing session object or an exception thrown by the sink is
            // captured and discarded, so no error propagates out of onMessage.
            ResultKt.createFailure(th);
        }
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        VpnWebSocketClient vpnWebSocketClient = this.owner;
        synchronized (vpnWebSocketClient) {
            // A socket that finishes opening after connect has already replaced it is closed at
            // once, so only the latest socket stays alive.
            if (vpnWebSocketClient.socket != webSocket) {
                webSocket.close(1000, "superseded connection");
                return;
            }
            // Clearing connecting lets a later connect proceed. Any pending reconnect is cancelled
            // because this socket is now up.
            vpnWebSocketClient.connecting.set(false);
            Future future = vpnWebSocketClient.reconnectTask;
            if (future != null) {
                future.cancel(false);
            }
            vpnWebSocketClient.reconnectTask = null;
            // close may have run between connect and this open. In that case the new socket is
            // shut with the same reason close uses.
            if (vpnWebSocketClient.closed.get()) {
                webSocket.close(1000, "client stopped");
                return;
            }
            // Sends one heartbeat immediately and replaces any earlier heartbeat task. The new
            // task first fires 20 seconds later, then 20 seconds after each run ends.
            webSocket.send("{\"type\":\"heartbeat\"}");
            Future previousHeartbeat = vpnWebSocketClient.heartbeatTask;
            if (previousHeartbeat != null) {
                previousHeartbeat.cancel(false);
            }
            vpnWebSocketClient.heartbeatTask = vpnWebSocketClient.scheduler.scheduleWithFixedDelay(new HeartbeatTask(vpnWebSocketClient, webSocket), 20L, 20L, TimeUnit.SECONDS);
        }
    }
}
