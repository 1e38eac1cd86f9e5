/*
 * Holds two strings, caCertificatePem and certificateSha256, either of which may be null, with
 * equality, hashing and string form over the pair.
 */
package vpn;

import kotlin.jvm.internal.Intrinsics;

public final class RuntimeTls {
    public final String caCertificatePem;
    public final String certificateSha256;

    public RuntimeTls(String caCertificatePem, String certificateSha256) {
        this.caCertificatePem = caCertificatePem;
        this.certificateSha256 = certificateSha256;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RuntimeTls)) {
            return false;
        }
        RuntimeTls runtimeTls = (RuntimeTls) obj;
        if (Intrinsics.areEqual(this.caCertificatePem, runtimeTls.caCertificatePem) && Intrinsics.areEqual(this.certificateSha256, runtimeTls.certificateSha256)) {
            return true;
        }
        return false;
    }

    /**
     * Each null field contributes 0, so two nulls hash to 0 and a null caCertificatePem leaves
     * only the other string's hash. The first field's hash is weighted by 31.
     */
    public final int hashCode() {
        int caHash;
        String caCertificatePem = this.caCertificatePem;
        int shaHash = 0;
        if (caCertificatePem == null) {
            caHash = 0;
        } else {
            caHash = caCertificatePem.hashCode();
        }
        int hash = caHash * 31;
        String certificateSha256 = this.certificateSha256;
        if (certificateSha256 != null) {
            shaHash = certificateSha256.hashCode();
        }
        return hash + shaHash;
    }

    public final String toString() {
        // The full caCertificatePem text is embedded in the string form.
        return "RuntimeTls(caCertificatePem=" + this.caCertificatePem + ", certificateSha256=" + this.certificateSha256 + ")";
    }
}
