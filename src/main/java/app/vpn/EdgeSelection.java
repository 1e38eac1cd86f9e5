/*
 * Immutable value type pairing a long handle and an int index with a non-null TransportAttempt,
 * with equality and hashing over all three fields.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class EdgeSelection {
    public final long handle;
    public final int index;
    public final TransportAttempt attempt;

    public EdgeSelection(long handle, int index, TransportAttempt transportAttempt) {
        // Rejects a null attempt up front, so equals, hashCode and toString can use attempt
        // without their own null checks.
        Intrinsics.checkNotNullParameter(transportAttempt, "attempt");
        this.handle = handle;
        this.index = index;
        this.attempt = transportAttempt;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EdgeSelection)) {
            return false;
        }
        EdgeSelection edgeSelection = (EdgeSelection) obj;
        if (this.handle != edgeSelection.handle) {
            return false;
        }
        if (this.index != edgeSelection.index) {
            return false;
        }
        if (!Intrinsics.areEqual(this.attempt, edgeSelection.attempt)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds handle, then index, then attempt as (Long.hashCode(handle) * 31 + index) * 31 +
        // attempt hash. This uses the same three fields equals compares, so equal selections
        // always hash alike.
        return this.attempt.hashCode() + ((Long.hashCode(this.handle) * 31 + this.index) * 31);
    }

    public final String toString() {
        return "EdgeSelection(handle=" + this.handle + ", index=" + this.index + ", attempt=" + this.attempt + ")";
    }
}
