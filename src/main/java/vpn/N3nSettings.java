/*
 * Immutable value grouping a supernode list, a community, a key, preferred and fallback
 * transports, and a transport order list, with field-wise equality, hashing and string form.
 */
package vpn;

import java.util.ArrayList;
import java.util.List;

public final class N3nSettings {
    public final String community;
    public final String fallbackTransport;
    public final String key;
    public final String preferredTransport;
    public final ArrayList supernodes;
    public final List transportOrder;

    /**
     * Both lists are stored as the same references the caller passed in.
     */
    public N3nSettings(ArrayList supernodes, String community, String key, String preferredTransport, String fallbackTransport, List transportOrder) {
        this.supernodes = supernodes;
        this.community = community;
        this.key = key;
        this.preferredTransport = preferredTransport;
        this.fallbackTransport = fallbackTransport;
        this.transportOrder = transportOrder;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof N3nSettings) {
                N3nSettings n3nSettings = (N3nSettings) obj;
                // Fields are compared with their own equals, so every field of this object must be
                // non-null. The lists match only when they hold equal elements in the same order.
                if (this.supernodes.equals(n3nSettings.supernodes) && this.community.equals(n3nSettings.community) && this.key.equals(n3nSettings.key) && this.preferredTransport.equals(n3nSettings.preferredTransport) && this.fallbackTransport.equals(n3nSettings.fallbackTransport) && this.transportOrder.equals(n3nSettings.transportOrder)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Chains supernodes, community, key, preferred transport, fallback transport and
        // transportOrder with multiplier 31, dereferencing each one.
        return this.transportOrder.hashCode() + ((((this.supernodes.hashCode() * 31 + this.community.hashCode()) * 31 + this.key.hashCode()) * 31 + this.preferredTransport.hashCode()) * 31 + this.fallbackTransport.hashCode()) * 31;
    }

    public final String toString() {
        // The string form prints the key in full along with the other fields.
        return "N3nSettings(supernodes=" + this.supernodes + ", community=" + this.community + ", key=" + this.key + ", preferredTransport=" + this.preferredTransport + ", fallbackTransport=" + this.fallbackTransport + ", transportOrder=" + this.transportOrder + ")";
    }
}
