package vpn;

import E.l_2;

/**
 * Credentials returned with a session. equals and hashCode cover all six fields and must stay in
 * step.
 */
public final class TunnelRequest {
    public final String deviceName;
    public final String portalReturnUrl;
    public final String source;
    public final String token;
    public final String websocketUrl;
    public final String sessionId;

    public TunnelRequest(String sessionId, String token, String websocketUrl, String deviceName, String portalReturnUrl, String source) {
        // The deviceName check runs before any field is assigned.
        c2.i_2.e(deviceName, "deviceName");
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
        return c2.i_2.a(this.sessionId, sessionCredentials.sessionId) && c2.i_2.a(this.token, sessionCredentials.token) && c2.i_2.a(this.websocketUrl, sessionCredentials.websocketUrl) && c2.i_2.a(this.deviceName, sessionCredentials.deviceName) && c2.i_2.a(this.portalReturnUrl, sessionCredentials.portalReturnUrl) && c2.i_2.a(this.source, sessionCredentials.source);
    }

    public final int hashCode() {
        // sessionId and source are dereferenced directly, so both must be non-null for hashCode to
        // work.
        return this.source.hashCode() + l_2.b(l_2.b(l_2.b(l_2.b(this.sessionId.hashCode() * 31, 31, this.token), 31, this.websocketUrl), 31, this.deviceName), 31, this.portalReturnUrl);
    }

    public final String toString() {
        return "SessionCredentials(sessionId=" + this.sessionId + ", token=" + this.token + ", websocketUrl=" + this.websocketUrl + ", deviceName=" + this.deviceName + ", portalReturnUrl=" + this.portalReturnUrl + ", source=" + this.source + ")";
    }
}
