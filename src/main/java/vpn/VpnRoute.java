package vpn;

import E.l_2;

/**
 * Route entry. address, mask and source feed hashCode, and interfaceName may be null.
 */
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
        if (c2.i_2.a(this.address, vpnRoute.address) && c2.i_2.a(this.mask, vpnRoute.mask) && c2.i_2.a(this.source, vpnRoute.source) && c2.i_2.a(this.interfaceName, vpnRoute.interfaceName)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int hash = l_2.b(l_2.b(this.address.hashCode() * 31, 31, this.mask), 31, this.source);
        String interfaceName = this.interfaceName;
        // A null interfaceName adds nothing, which is the same as adding a zero hash.
        if (interfaceName == null) {
            return hash;
        }
        return interfaceName.hashCode() + hash;
    }

    public final String toString() {
        return "VpnRoute(address=" + this.address + ", mask=" + this.mask + ", source=" + this.source + ", interfaceName=" + this.interfaceName + ")";
    }
}
