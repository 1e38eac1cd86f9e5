/*
 * Value type for a route given as an address string and a prefix length, compared and hashed on
 * both fields.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class PlannedRoute {
    public final String address;
    public final int prefixLength;

    public PlannedRoute(String address, int prefixLength) {
        this.address = address;
        this.prefixLength = prefixLength;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlannedRoute)) {
            return false;
        }
        PlannedRoute plannedRoute = (PlannedRoute) obj;
        if (!Intrinsics.areEqual(this.address, plannedRoute.address) || this.prefixLength != plannedRoute.prefixLength) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Calls address.hashCode() directly, so hashing needs a non-null address. equals compares
        // addresses with a null-tolerant check.
        return Integer.hashCode(this.prefixLength) + (this.address.hashCode() * 31);
    }

    public final String toString() {
        return "PlannedRoute(address=" + this.address + ", prefixLength=" + this.prefixLength + ")";
    }
}
