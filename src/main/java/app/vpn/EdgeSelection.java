package app.vpn;

import c2.i_2;

public final class EdgeSelection {
    public final long handle;
    public final int index;
    public final TransportAttempt attempt;

    public EdgeSelection(long handle, int index, TransportAttempt transportAttempt) {
        i_2.e(transportAttempt, "attempt");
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
        if (!i_2.a(this.attempt, edgeSelection.attempt)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.attempt.hashCode() + (o.f_2.b(this.index, Long.hashCode(this.handle) * 31, 31));
    }

    public final String toString() {
        return "EdgeSelection(handle=" + this.handle + ", index=" + this.index + ", attempt=" + this.attempt + ")";
    }
}
