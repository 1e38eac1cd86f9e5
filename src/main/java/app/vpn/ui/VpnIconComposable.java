package app.vpn.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import screens.VpnScreensKt;

/**
 * Restart lambda for VpnIcon. changedFlags holds the caller's changed flags and defaultMask its default mask;
 * both are passed back unchanged except for the force bit.
 */
public final class VpnIconComposable implements Function2 {
    /**
     * The arguments are stored as they were when the scope was recorded and replayed on each
     * restart.
     */
    public final float size;
    public final int color;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultMask;

    public VpnIconComposable(
        float size,
        int color,
        boolean enabled,
        int changedFlags,
        int defaultMask) {
        this.size = size;
        this.color = color;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // OR-ing in 1 forces recomposition while keeping the caller's other changed bits.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // defaultMask goes back unchanged, so parameters the caller left to their defaults keep
        // them on restart.
        VpnScreensKt.VpnIcon(size, color, enabled, composer, changed, this.defaultMask);
        return Unit.INSTANCE;
    }
}
