/*
 * Immutable value describing a route by address, mask, source and an interface name that may be
 * null, with field-wise equality, hashing and string form.
 */
package vpn;

import kotlin.jvm.internal.Intrinsics;

public final class VpnRoute {
    public final String address;
    public final String interfaceName;
    public final String mask;
    public final String source;

    public VpnRoute(String address, String mask, String source, String interfaceName) {
        this.address = address;
        this.mask = mask;
        this.source = source;
        this.interfaceName = interfaceName;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VpnRoute)) {
            return false;
        }
        VpnRoute vpnRoute = (VpnRoute) obj;
        if (Intrinsics.areEqual(this.address, vpnRoute.address) && Intrinsics.areEqual(this.mask, vpnRoute.mask) && Intrinsics.areEqual(this.source, vpnRoute.source) && Intrinsics.areEqual(this.interfaceName, vpnRoute.interfaceName)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // address, mask and source are dereferenced and must be non-null. A null interfaceName
        // returns the partial hash unchanged, which is the same as adding 0.
        int hash = ((this.address.hashCode() * 31 + this.mask.hashCode()) * 31 + this.source.hashCode()) * 31;
        String interfaceName = this.interfaceName;
        if (interfaceName == null) {
            return hash;
        }
        return interfaceName.hashCode() + hash;
    }

    public final String toString() {
        return "VpnRoute(address=" + this.address + ", mask=" + this.mask + ", source=" + this.source + ", interfaceName=" + this.interfaceName + ")";
    }
}
