package app.vpn;

import c2.i_2;

public final class TransportAttempt {
    public final String mode;
    public final String supernode;

    public TransportAttempt(String supernode, String mode) {
        i_2.e(supernode, "supernode");
        i_2.e(mode, "mode");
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
        if (!i_2.a(this.supernode, transportAttempt.supernode)) {
            return false;
        }
        if (!i_2.a(this.mode, transportAttempt.mode)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.mode.hashCode() + (this.supernode.hashCode() * 31);
    }

    public final String toString() {
        return "TransportAttempt(supernode=" + this.supernode + ", mode=" + this.mode + ")";
    }
}
