/*
 * Listens on a session's status socket. It reports through the opened deferred whether the
 * handshake succeeded, and records path updates and transport end details on the VpnSession. A
 * failure completes opened with false and completes vpnState; a close completes only vpnState; an
 * open completes only opened with true. A CompletableDeferred completes once, so any later
 * complete call has no effect.
 */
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
        String detail;
        VpnSession vpnSession = this.session;
        String message = exc.getMessage();
        // Uses the exception message first, then the HTTP response's status message, and otherwise
        // null.
        if (message == null) {
            if (response != null) {
                detail = response.message();
            } else {
                detail = null;
            }
        } else {
            detail = message;
        }
        vpnSession.transportDetail = detail;
        // If onOpen already completed opened with true, this false is ignored. A waiter then sees
        // a successful handshake and learns of the failure only through vpnState.
        this.opened.complete(Boolean.FALSE);
        this.session.vpnState.complete(Unit.INSTANCE);
    }

    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        Intrinsics.checkNotNullParameter(webSocket, "webSocket");
        VpnSession vpnSession = this.session;
        String detail = null;
        // A blank or whitespace-only close reason is stored as null.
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
        // Any parse failure becomes null, so non-JSON frames are ignored without throwing.
        if (parsed instanceof kotlin.Result.Failure) {
            parsed = null;
        }
        JSONObject json = (JSONObject) parsed;
        // Accepts only type vpn-path-status with version 1; a missing version reads as 0 and is
        // rejected.
        if (json != null && Intrinsics.areEqual(json.optString("type"), "vpn-path-status") && json.optInt("version") == 1) {
            String observedPath = json.optString("observedPath");
            // Values other than p2p, relay and unknown are ignored, leaving pathType and
            // lastPathUpdate unchanged.
            if (SetsKt.setOf(new String[]{"p2p", "relay", "unknown"}).contains(observedPath)) {
                VpnSession vpnSession = this.session;
                vpnSession.pathType = observedPath;
                // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not
                // affect this timestamp.
                this.session.lastPathUpdate = SystemClock.elapsedRealtime();
            }
        }
    }
}
