package tasks;

import app.vpn.VpnWebSocketClient;

/**
 * Reconnects the session websocket after a close or failure. The pending task is cleared first,
 * because onDisconnected schedules a new one only while none is pending.
 */
public final class ReconnectTask implements Runnable {
    public final VpnWebSocketClient client;

    public ReconnectTask(VpnWebSocketClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        synchronized (client) {
            // The slot is cleared under the client's lock, so a disconnect during the connect
            // below can schedule a fresh task.
            client.reconnectTask = null;
        }
        client.connect();
    }
}
