/*
 * Holds an id, a name and a version as an immutable value with field-wise equality, hashing and
 * string form.
 */
package vpn;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceSummary {
    public final long id;
    public final String name;
    public final String version;

    public DeviceSummary(long id, String name, String version) {
        this.id = id;
        this.name = name;
        this.version = version;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceSummary)) {
            return false;
        }
        DeviceSummary deviceSummary = (DeviceSummary) obj;
        if (this.id == deviceSummary.id && Intrinsics.areEqual(this.name, deviceSummary.name) && Intrinsics.areEqual(this.version, deviceSummary.version)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Combines id, name and version in that order with multiplier 31. Both strings are
        // dereferenced, so hashing needs them non-null, while equals compares them with the
        // null-tolerant Intrinsics.areEqual.
        return this.version.hashCode() + (Long.hashCode(this.id) * 31 + this.name.hashCode()) * 31;
    }

    public final String toString() {
        return "DeviceSummary(id=" + this.id + ", name=" + this.name + ", version=" + this.version + ")";
    }
}
