/*
 * Immutable value naming a host, a port, a secure flag, a path and a RuntimeTls, with field-wise
 * equality, hashing and string form.
 */
package vpn;

import kotlin.jvm.internal.Intrinsics;

public final class RuntimeTarget {
    public final String host;
    public final int port;
    public final String path;
    public final boolean secure;
    public final RuntimeTls tls;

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
        if (!Intrinsics.areEqual(this.host, runtimeTarget.host) || this.port != runtimeTarget.port || this.secure != runtimeTarget.secure || !Intrinsics.areEqual(this.path, runtimeTarget.path) || !Intrinsics.areEqual(this.tls, runtimeTarget.tls)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // host, path and tls are dereferenced, so all three must be non-null for hashing. The port
        // is added as is, and Boolean.hashCode adds 1231 for true and 1237 for false.
        return this.tls.hashCode() + (((this.host.hashCode() * 31 + this.port) * 31 + Boolean.hashCode(this.secure)) * 31 + this.path.hashCode()) * 31;
    }

    public final String toString() {
        return "RuntimeTarget(host=" + this.host + ", port=" + this.port + ", secure=" + this.secure + ", path=" + this.path + ", tls=" + this.tls + ")";
    }
}
