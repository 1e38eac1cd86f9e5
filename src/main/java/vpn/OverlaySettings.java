/*
 * Immutable value holding an overlay address, a server address, a prefix length and an MTU, with
 * field-wise equality, hashing and string form.
 */
package vpn;

import kotlin.jvm.internal.Intrinsics;

public final class OverlaySettings {
    public final String address;
    public final int mtu;
    public final int prefixLength;
    public final String serverAddress;

    /**
     * The constructor takes the two ints first (prefixLength, then mtu) and the two strings after,
     * unlike the field order used by equals, hashCode and toString.
     */
    public OverlaySettings(int prefixLength, int mtu, String address, String serverAddress) {
        this.address = address;
        this.serverAddress = serverAddress;
        this.prefixLength = prefixLength;
        this.mtu = mtu;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OverlaySettings)) {
            return false;
        }
        OverlaySettings overlaySettings = (OverlaySettings) obj;
        if (!Intrinsics.areEqual(this.address, overlaySettings.address) || !Intrinsics.areEqual(this.serverAddress, overlaySettings.serverAddress) || this.prefixLength != overlaySettings.prefixLength || this.mtu != overlaySettings.mtu) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // address and serverAddress are dereferenced, so both must be non-null for hashing.
        // Integer.hashCode(mtu) is mtu itself.
        return Integer.hashCode(this.mtu) + ((this.address.hashCode() * 31 + this.serverAddress.hashCode()) * 31 + this.prefixLength) * 31;
    }

    public final String toString() {
        return "OverlaySettings(address=" + this.address + ", serverAddress=" + this.serverAddress + ", prefixLength=" + this.prefixLength + ", mtu=" + this.mtu + ")";
    }
}
