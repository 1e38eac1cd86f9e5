package scheduling;

import app.vpn.VpnWebSocketClient;
import okhttp3.WebSocket;

/**
 * Sends the periodic heartbeat on the session websocket; VpnWebSocketClient cancels it on disconnect.
 */
public final class HeartbeatTask implements Runnable {
    public final int kind;
    public final VpnWebSocketClient client;
    public final WebSocket socket;

    public HeartbeatTask(int kind, VpnWebSocketClient client, WebSocket socket) {
        this.kind = kind;
        this.client = client;
        this.socket = socket;
    }

    @Override
    public final void run() {
        socket.send("{\"type\":\"heartbeat\"}");
    }
}
