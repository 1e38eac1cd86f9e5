package scheduling;

import app.vpn.VpnWebSocketClient;
import okhttp3.WebSocket;

/**
 * Sends the periodic heartbeat on the session websocket; VpnWebSocketClient cancels it on disconnect.
 */
public final class HeartbeatTask implements Runnable {
    public final VpnWebSocketClient client;
    public final WebSocket socket;

    public HeartbeatTask(VpnWebSocketClient client, WebSocket socket) {
        this.client = client;
        this.socket = socket;
    }

    @Override
    public final void run() {
        socket.send("{\"type\":\"heartbeat\"}");
    }
}
