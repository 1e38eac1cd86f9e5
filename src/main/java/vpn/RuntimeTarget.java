package vpn;

import E.l_2;

public final class RuntimeTarget {
    public final String host;
    public final int port;
    public final String path;
    public final boolean secure;
    public final RuntimeTls tls;

    /**
     * Order is host, port, secure, path, tls, so path and secure are swapped relative to the field
     * order.
     */
    public RuntimeTarget(String host, int port, boolean secure, String path, RuntimeTls runtimeTls) {
        this.host = host;
        this.port = port;
        this.secure = secure;
        this.path = path;
        this.tls = runtimeTls;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RuntimeTarget)) {
            return false;
        }
        RuntimeTarget runtimeTarget = (RuntimeTarget) obj;
        if (!c2.i_2.a(this.host, runtimeTarget.host) || this.port != runtimeTarget.port || this.secure != runtimeTarget.secure || !c2.i_2.a(this.path, runtimeTarget.path) || !c2.i_2.a(this.tls, runtimeTarget.tls)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // host and tls are dereferenced directly and must be non-null for hashing. port and secure
        // are primitives compared by value.
        return this.tls.hashCode() + l_2.b(l_2.c(o.f_2.b(this.port, this.host.hashCode() * 31, 31), 31, this.secure), 31, this.path);
    }

    public final String toString() {
        return "RuntimeTarget(host=" + this.host + ", port=" + this.port + ", secure=" + this.secure + ", path=" + this.path + ", tls=" + this.tls + ")";
    }
}
