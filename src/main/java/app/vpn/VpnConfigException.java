/*
 * Unchecked exception carrying an int errorCode and an errorMessage field. The message is not
 * passed to the superclass, so getMessage returns null.
 */
package app.vpn;

public final class VpnConfigException extends IllegalArgumentException {
    public final int errorCode;
    public final String errorMessage;

    public VpnConfigException(String errorMessage, int errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }
}
