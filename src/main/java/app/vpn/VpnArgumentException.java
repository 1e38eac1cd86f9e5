/*
 * IllegalArgumentException subtype with no fields and no message, recognised by its type alone.
 */
package app.vpn;

public final class VpnArgumentException extends IllegalArgumentException {
}
