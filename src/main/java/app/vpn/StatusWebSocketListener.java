package app.vpn;

import android.os.SystemClock;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CompletableDeferred;

public final class StatusWebSocketListener extends WebSocketListener {
    public final CompletableDeferred opened;
    public final VpnSession session;

    public StatusWebSocketListener(CompletableDeferred opened, VpnSession vpnSession) {
        this.opened = opened;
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
        this.opened.complete(Boolean.FALSE);
        this.session.vpnState.complete(Unit.INSTANCE);
    }

    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        VpnSession vpnSession = this.session;
        String detail = null;
        if (!StringsKt.isBlank(reason)) {
            detail = reason;
        }
        vpnSession.transportDetail = detail;
        this.session.vpnState.complete(Unit.INSTANCE);
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        this.opened.complete(Boolean.TRUE);
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        Object parsed;
        try {
            parsed = new JSONObject(text);
        } catch (Throwable th) {
            parsed = ResultKt.createFailure(th);
        }
        if (parsed instanceof kotlin.Result.Failure) {
            parsed = null;
        }
        JSONObject jSONObject = (JSONObject) parsed;
        if (jSONObject != null && Intrinsics.areEqual(jSONObject.optString("type"), "vpn-path-status") && jSONObject.optInt("version") == 1) {
            String optString = jSONObject.optString("observedPath");
            if (SetsKt.setOf(new String[]{"p2p", "relay", "unknown"}).contains(optString)) {
                VpnSession vpnSession = this.session;
                vpnSession.pathType = optString;
                this.session.lastPathUpdate = SystemClock.elapsedRealtime();
            }
        }
    }
}
