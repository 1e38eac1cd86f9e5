/*
 * Wraps an X509TrustManager so that server certificates are pinned by SHA-256 digest when a
 * non-blank fingerprint is supplied. Without a fingerprint, the delegate's own checks apply.
 * Client checks and accepted issuers always go straight to the delegate; only server checks branch
 * on the fingerprint.
 */
package app.vpn;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.X509TrustManager;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FingerprintTrustManager implements X509TrustManager {
    public final X509TrustManager delegate;
    public final String expectedFingerprint;

    public FingerprintTrustManager(X509TrustManager x509TrustManager, String expectedFingerprint) {
        this.delegate = x509TrustManager;
        this.expectedFingerprint = expectedFingerprint;
    }

    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Intrinsics.checkNotNullParameter(authType, "authType");
        this.delegate.checkClientTrusted(chain, authType);
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Intrinsics.checkNotNullParameter(authType, "authType");
        String fingerprint = this.expectedFingerprint;
        // A null or whitespace-only fingerprint turns pinning off: the delegate validates the
        // chain normally and the digest path is skipped.
        if (fingerprint == null || StringsKt.isBlank(fingerprint)) {
            this.delegate.checkServerTrusted(chain, authType);
            return;
        }
        byte[] digest;
        try {
            // Hashes only the encoded form of chain[0], the leaf certificate; an empty chain makes
            // first throw NoSuchElementException. Once a fingerprint is set, the delegate is not
            // consulted.
            digest = MessageDigest.getInstance("SHA-256").digest(ArraysKt.first(chain).getEncoded());
        } catch (NoSuchAlgorithmException e) {
            // NoSuchAlgorithmException leaves this method unchanged as a checked exception,
            // although only CertificateException is declared.
            throw sneakyThrow(e);
        }
        Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
        StringBuilder sb = new StringBuilder();
        sb.append("");
        int index = 0;
        for (byte value : digest) {
            int position = index + 1;
            if (position > 1) {
                sb.append("");
            }
            // Formats each byte as two lowercase hex digits, reading negative bytes as unsigned:
            // 0x0a gives "0a" and -1 gives "ff". A 32-byte digest therefore yields a 64-character
            // string.
            sb.append(String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(value)}, 1)));
            index = position;
        }
        sb.append("");
        // The comparison is exact and case-sensitive, so the expected value must use the same
        // lowercase layout. Any difference throws IllegalArgumentException.
        if (!Intrinsics.areEqual(sb.toString(), fingerprint)) {
            throw new IllegalArgumentException("Runtime certificate fingerprint mismatch");
        }
    }

    public final X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] acceptedIssuers = this.delegate.getAcceptedIssuers();
        Intrinsics.checkNotNullExpressionValue(acceptedIssuers, "getAcceptedIssuers(...)");
        return acceptedIssuers;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
