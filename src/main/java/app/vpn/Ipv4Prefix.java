/*
 * Immutable value holder for an Inet4Address, an int prefix length and a long network value, with
 * equality and hashing over all three.
 */
package app.vpn;

import java.net.Inet4Address;

import kotlin.jvm.internal.Intrinsics;

public final class Ipv4Prefix {
    public final Inet4Address address;
    public final int prefixLength;
    public final long network;

    public Ipv4Prefix(Inet4Address inet4Address, int prefixLength, long network) {
        this.address = inet4Address;
        this.prefixLength = prefixLength;
        this.network = network;
    }

    public final boolean equals(Object obj) {
        // The flag starts true and is cleared only when the prefix lengths differ. The address is
        // compared before it and the network after it, so all three must match.
        boolean samePrefix = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Ipv4Prefix)) {
            return false;
        }
        Ipv4Prefix ipv4Prefix = (Ipv4Prefix) obj;
        if (!Intrinsics.areEqual(this.address, ipv4Prefix.address)) {
            return false;
        }
        if (this.prefixLength != ipv4Prefix.prefixLength) {
            samePrefix = false;
        }
        if (!samePrefix) {
            return false;
        }
        return this.network == ipv4Prefix.network;
    }

    public final int hashCode() {
        // The hash is (address hash * 31 + prefixLength) * 31 + Long.hashCode(network), matching
        // the fields and order that equals uses.
        return Long.hashCode(this.network) + ((this.address.hashCode() * 31 + this.prefixLength) * 31);
    }

    public final String toString() {
        return "Ipv4Prefix(address=" + this.address + ", prefixLength=" + this.prefixLength + ", network="
                + this.network + ")";
    }
}
