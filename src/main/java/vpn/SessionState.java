package vpn;

/**
 * A mobile VPN session's state, as the portal API names it on the wire ({@link #value}).
 */
public enum SessionState {
    PENDING("pending"),
    AWAITING_PERMISSION("awaiting_permission"),
    CONNECTING("connecting"),
    CONNECTED("connected"),
    RECONNECTING("reconnecting"),
    STOPPED("stopped"),
    FAILED("failed"),
    ENDED("ended");

    public final String value;

    SessionState(String value) {
        this.value = value;
    }

    /** The state sent as {@code value}; an unknown value throws IllegalArgumentException. */
    public static SessionState fromValue(String value) {
        // The wire name must match exactly: "connected" matches, while "CONNECTED" and null fall
        // through and throw.
        for (SessionState state : values()) {
            if (state.value.equals(value)) {
                return state;
            }
        }
        throw new IllegalArgumentException("Unknown mobile VPN session state: " + value);
    }
}
