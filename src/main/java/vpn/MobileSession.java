/*
 * Immutable value describing one session: its id, state, source and display name, an optional
 * device summary, connection details, and an error code and message. equals, hashCode and toString
 * all cover the same eleven fields in constructor order.
 */
package vpn;

import kotlin.jvm.internal.Intrinsics;

public final class MobileSession {
    public static final Object Companion = new Object();
    public final String displayName;
    public final DeviceSummary device;
    public final String errorCode;
    public final String errorMessage;
    public final Long latencyMs;
    public final String quality;
    public final SessionState status;
    public final String id;
    public final String source;
    public final Long connectionId;
    public final String transport;

    /**
     * The parameter order differs from the field declarations: callers pass id, state and source
     * first and the two error fields last.
     */
    public MobileSession(String id, SessionState sessionState, String source, String displayName, DeviceSummary deviceSummary, Long connectionId, String transport, String quality, Long latencyMs, String errorCode, String errorMessage) {
        this.id = id;
        this.status = sessionState;
        this.source = source;
        this.displayName = displayName;
        this.device = deviceSummary;
        this.connectionId = connectionId;
        this.transport = transport;
        this.quality = quality;
        this.latencyMs = latencyMs;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MobileSession)) {
            return false;
        }
        MobileSession mobileSession = (MobileSession) obj;
        // status is compared by reference with ==. Every other field uses Intrinsics.areEqual,
        // which treats two nulls as equal and otherwise calls equals, so boxed Long values match
        // by value.
        if (Intrinsics.areEqual(this.id, mobileSession.id) && this.status == mobileSession.status && Intrinsics.areEqual(this.source, mobileSession.source) && Intrinsics.areEqual(this.displayName, mobileSession.displayName) && Intrinsics.areEqual(this.device, mobileSession.device) && Intrinsics.areEqual(this.connectionId, mobileSession.connectionId) && Intrinsics.areEqual(this.transport, mobileSession.transport) && Intrinsics.areEqual(this.quality, mobileSession.quality) && Intrinsics.areEqual(this.latencyMs, mobileSession.latencyMs) && Intrinsics.areEqual(this.errorCode, mobileSession.errorCode) && Intrinsics.areEqual(this.errorMessage, mobileSession.errorMessage)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int errorMessageHash;
        // id, status, source and displayName are dereferenced and must be non-null for hashing.
        // The seven later fields may be null, in which case each adds 0 before the next
        // multiplication by 31.
        int hash = (((this.status.hashCode() + (this.id.hashCode() * 31)) * 31 + this.source.hashCode()) * 31 + this.displayName.hashCode()) * 31;
        DeviceSummary deviceSummary = this.device;
        int hash2 = (hash + (deviceSummary == null ? 0 : deviceSummary.hashCode())) * 31;
        Long connectionId = this.connectionId;
        int hash3 = (hash2 + (connectionId == null ? 0 : connectionId.hashCode())) * 31;
        String transport = this.transport;
        int hash4 = (hash3 + (transport == null ? 0 : transport.hashCode())) * 31;
        String quality = this.quality;
        int hash5 = (hash4 + (quality == null ? 0 : quality.hashCode())) * 31;
        Long latencyMs = this.latencyMs;
        int hash6 = (hash5 + (latencyMs == null ? 0 : latencyMs.hashCode())) * 31;
        String errorCode = this.errorCode;
        int hash7 = (hash6 + (errorCode == null ? 0 : errorCode.hashCode())) * 31;
        String errorMessage = this.errorMessage;
        if (errorMessage != null) {
            errorMessageHash = errorMessage.hashCode();
        } else {
            errorMessageHash = 0;
        }
        return hash7 + errorMessageHash;
    }

    public final String toString() {
        return "MobileSession(id=" + this.id + ", status=" + this.status + ", source=" + this.source + ", displayName=" + this.displayName + ", device=" + this.device + ", connectionId=" + this.connectionId + ", transport=" + this.transport + ", quality=" + this.quality + ", latencyMs=" + this.latencyMs + ", errorCode=" + this.errorCode + ", errorMessage=" + this.errorMessage + ")";
    }
}
