/*
 * Immutable value bundling a config version, session and connection ids, and an edge session id
 * and generation with the N3nSettings, OverlaySettings, route list and RuntimeTarget they refer
 * to. equals and hashCode recurse into those nested values, so two configs match only when every
 * nested field matches too.
 */
package vpn;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TunnelConfig {
    public static final Object Companion = new Object();
    public final int configVersion;
    public final long connectionId;
    public final String edgeSessionId;
    public final long edgeGeneration;
    public final N3nSettings n3n;
    public final OverlaySettings overlay;
    public final Object routes;
    public final String sessionId;
    public final RuntimeTarget runtime;

    /**
     * routes is accepted as a List but stored in an Object field, so readers get it back as
     * Object.
     */
    public TunnelConfig(int configVersion, String sessionId, long connectionId, String edgeSessionId, long edgeGeneration, N3nSettings n3nSettings, OverlaySettings overlaySettings, List routes, RuntimeTarget runtimeTarget) {
        this.configVersion = configVersion;
        this.sessionId = sessionId;
        this.connectionId = connectionId;
        this.edgeSessionId = edgeSessionId;
        this.edgeGeneration = edgeGeneration;
        this.n3n = n3nSettings;
        this.overlay = overlaySettings;
        this.routes = routes;
        this.runtime = runtimeTarget;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TunnelConfig) {
                TunnelConfig vpnConfiguration = (TunnelConfig) obj;
                // Only edgeSessionId goes through the null-tolerant Intrinsics.areEqual. Every
                // other reference field of this object is dereferenced and must be non-null.
                if (this.configVersion == vpnConfiguration.configVersion && this.sessionId.equals(vpnConfiguration.sessionId) && this.connectionId == vpnConfiguration.connectionId && Intrinsics.areEqual(this.edgeSessionId, vpnConfiguration.edgeSessionId) && this.edgeGeneration == vpnConfiguration.edgeGeneration && this.n3n.equals(vpnConfiguration.n3n) && this.overlay.equals(vpnConfiguration.overlay) && this.routes.equals(vpnConfiguration.routes) && this.runtime.equals(vpnConfiguration.runtime)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int hash = (Integer.hashCode(this.configVersion) * 31 + this.sessionId.hashCode()) * 31;
        long connectionId = this.connectionId;
        // Long.hashCode XORs the two 32-bit halves, so a connectionId of 5 contributes 5.
        int connectionHash = (hash + Long.hashCode(connectionId)) * 31;
        String edgeSessionId = this.edgeSessionId;
        // The chain continues through edgeSessionId (0 when null), edgeGeneration, n3n, overlay,
        // routes and runtime, with each step multiplied by 31.
        return this.runtime.hashCode() + ((this.routes.hashCode() + ((this.overlay.hashCode() + ((this.n3n.hashCode() + ((connectionHash + (edgeSessionId == null ? 0 : edgeSessionId.hashCode())) * 31 + Long.hashCode(this.edgeGeneration)) * 31) * 31)) * 31)) * 31);
    }

    public final String toString() {
        // The string form is labelled VpnConfiguration rather than with the class name, which
        // matters when searching logs.
        return "VpnConfiguration(configVersion=" + this.configVersion + ", sessionId=" + this.sessionId + ", connectionId=" + this.connectionId + ", edgeSessionId=" + this.edgeSessionId + ", edgeGeneration=" + this.edgeGeneration + ", n3n=" + this.n3n + ", overlay=" + this.overlay + ", routes=" + this.routes + ", runtime=" + this.runtime + ")";
    }
}
