/*
 * A HostnameVerifier that returns true for every hostname and session.
 */
package app.vpn;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class TrustAllHostnames implements HostnameVerifier {
    public final boolean verify(String hostname, SSLSession sslSession) {
        return true;
    }
}
