/*
 * Pairs a MobileSession with the TunnelRequest returned alongside it, as an immutable value with
 * field-wise equality.
 */
package vpn;

import kotlin.jvm.internal.Intrinsics;

public final class RedeemResult {
    public final TunnelRequest credentials;
    public final MobileSession session;

    public RedeemResult(MobileSession mobileSession, TunnelRequest sessionCredentials) {
        this.session = mobileSession;
        this.credentials = sessionCredentials;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RedeemResult)) {
            return false;
        }
        RedeemResult redeemResult = (RedeemResult) obj;
        if (Intrinsics.areEqual(this.session, redeemResult.session) && Intrinsics.areEqual(this.credentials, redeemResult.credentials)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Both parts are dereferenced, so hashing needs a non-null session and non-null
        // credentials, while equals accepts nulls.
        return this.credentials.hashCode() + (this.session.hashCode() * 31);
    }

    public final String toString() {
        return "RedeemResult(session=" + this.session + ", credentials=" + this.credentials + ")";
    }
}
