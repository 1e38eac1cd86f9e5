package app.vpn;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.X509TrustManager;

import c2.i_2;

public final class FingerprintTrustManager implements X509TrustManager {
    public final X509TrustManager delegate;
    public final String expectedFingerprint;

    public FingerprintTrustManager(X509TrustManager x509TrustManager, String expectedFingerprint) {
        this.delegate = x509TrustManager;
        this.expectedFingerprint = expectedFingerprint;
    }

    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        i_2.e(chain, "chain");
        i_2.e(authType, "authType");
        this.delegate.checkClientTrusted(chain, authType);
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        i_2.e(chain, "chain");
        i_2.e(authType, "authType");
        String fingerprint = this.expectedFingerprint;
        if (fingerprint == null || k2.f_2.e0(fingerprint)) {
            this.delegate.checkServerTrusted(chain, authType);
            return;
        }
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(((X509Certificate) P1.l_2.a0(chain)).getEncoded());
        } catch (NoSuchAlgorithmException e) {
            throw sneakyThrow(e);
        }
        i_2.d(digest, "digest(...)");
        StringBuilder sb = new StringBuilder();
        sb.append((CharSequence) "");
        int index = 0;
        for (byte value : digest) {
            int position = index + 1;
            if (position > 1) {
                sb.append((CharSequence) "");
            }
            sb.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(value)}, 1)));
            index = position;
        }
        sb.append((CharSequence) "");
        if (!i_2.a(sb.toString(), fingerprint)) {
            throw new IllegalArgumentException("Runtime certificate fingerprint mismatch");
        }
    }

    public final X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] acceptedIssuers = this.delegate.getAcceptedIssuers();
        i_2.d(acceptedIssuers, "getAcceptedIssuers(...)");
        return acceptedIssuers;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
