/*
 * Immutable value holding a session id, a token, a websocket URL, a device name, a portal return
 * URL and a source, with field-wise equality, hashing and string form.
 */
package vpn;

import kotlin.jvm.internal.Intrinsics;

public final class TunnelRequest {
    public final String deviceName;
    public final String portalReturnUrl;
    public final String source;
    public final String token;
    public final String websocketUrl;
    public final String sessionId;

    public TunnelRequest(String sessionId, String token, String websocketUrl, String deviceName, String portalReturnUrl, String source) {
        // deviceName is the only parameter checked: a null there throws before any field is set,
        // while the other five accept null.
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        this.sessionId = sessionId;
        this.token = token;
        this.websocketUrl = websocketUrl;
        this.deviceName = deviceName;
        this.portalReturnUrl = portalReturnUrl;
        this.source = source;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TunnelRequest)) {
            return false;
        }
        TunnelRequest sessionCredentials = (TunnelRequest) obj;
        return Intrinsics.areEqual(this.sessionId, sessionCredentials.sessionId) && Intrinsics.areEqual(this.token, sessionCredentials.token) && Intrinsics.areEqual(this.websocketUrl, sessionCredentials.websocketUrl) && Intrinsics.areEqual(this.deviceName, sessionCredentials.deviceName) && Intrinsics.areEqual(this.portalReturnUrl, sessionCredentials.portalReturnUrl) && Intrinsics.areEqual(this.source, sessionCredentials.source);
    }

    public final int hashCode() {
        // All six strings are dereferenced, so hashing needs each of them non-null, even though
        // only deviceName is checked at construction.
        return this.source.hashCode() + ((((this.sessionId.hashCode() * 31 + this.token.hashCode()) * 31 + this.websocketUrl.hashCode()) * 31 + this.deviceName.hashCode()) * 31 + this.portalReturnUrl.hashCode()) * 31;
    }

    public final String toString() {
        // The string form is labelled SessionCredentials and prints the token in full.
        return "SessionCredentials(sessionId=" + this.sessionId + ", token=" + this.token + ", websocketUrl=" + this.websocketUrl + ", deviceName=" + this.deviceName + ", portalReturnUrl=" + this.portalReturnUrl + ", source=" + this.source + ")";
    }
}
