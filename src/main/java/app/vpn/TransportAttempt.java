/*
 * Immutable pair of a supernode string and a mode string, both required to be non-null. Its value
 * equality feeds EdgeSelection's equals and hashCode.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class TransportAttempt {
    public final String mode;
    public final String supernode;

    public TransportAttempt(String supernode, String mode) {
        // The null checks run before assignment, so hashCode can call hashCode on both fields
        // directly.
        Intrinsics.checkNotNullParameter(supernode, "supernode");
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.supernode = supernode;
        this.mode = mode;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransportAttempt)) {
            return false;
        }
        TransportAttempt transportAttempt = (TransportAttempt) obj;
        if (!Intrinsics.areEqual(this.supernode, transportAttempt.supernode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mode, transportAttempt.mode)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The constructor takes supernode before mode, and the hash is supernode hash * 31 + mode
        // hash, the same order that equals compares them.
        return this.mode.hashCode() + (this.supernode.hashCode() * 31);
    }

    public final String toString() {
        return "TransportAttempt(supernode=" + this.supernode + ", mode=" + this.mode + ")";
    }
}
