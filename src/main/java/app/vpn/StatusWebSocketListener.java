package app.vpn;

import android.os.SystemClock;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.json.JSONObject;

import c2.i_2;

public final class StatusWebSocketListener extends WebSocketListener {
    public final l2.l_2 stateFlow;
    public final VpnSession session;

    public StatusWebSocketListener(l2.l_2 stateFlow, VpnSession vpnSession) {
        this.stateFlow = stateFlow;
        this.session = vpnSession;
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable exc, Response response) {
        String str;
        VpnSession vpnSession = this.session;
        String message = exc.getMessage();
        if (message == null) {
            if (response != null) {
                str = response.message();
            } else {
                str = null;
            }
        } else {
            str = message;
        }
        vpnSession.transportDetail = str;
        this.stateFlow.c0(Boolean.FALSE);
        this.session.vpnState.c0(O1.n_2.a);
    }

    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        i_2.e(webSocket, "webSocket");
        VpnSession vpnSession = this.session;
        String detail = null;
        if (!k2.f_2.e0(reason)) {
            detail = reason;
        }
        vpnSession.transportDetail = detail;
        this.session.vpnState.c0(O1.n_2.a);
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        this.stateFlow.c0(Boolean.TRUE);
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        i_2.e(webSocket, "webSocket");
        Object parsed;
        try {
            parsed = new JSONObject(text);
        } catch (Throwable th) {
            parsed = I2.d_2.p(th);
        }
        if (parsed instanceof kotlin.Result.Failure) {
            parsed = null;
        }
        JSONObject jSONObject = (JSONObject) parsed;
        if (jSONObject != null && i_2.a(jSONObject.optString("type"), "vpn-path-status") && jSONObject.optInt("version") == 1) {
            String optString = jSONObject.optString("observedPath");
            if (M1.v_2.B(new String[]{"p2p", "relay", "unknown"}).contains(optString)) {
                VpnSession vpnSession = this.session;
                vpnSession.pathType = optString;
                this.session.lastPathUpdate = SystemClock.elapsedRealtime();
            }
        }
    }
}
