package app.vpn.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import screens.VpnScreensKt;

/**
 * Restart lambda for VpnIcon. style holds the caller's changed flags and flags its default mask;
 * both are passed back unchanged except for the force bit.
 */
public final class ComposableUpdater implements Function2 {
    public final float size;
    public final int color;
    public final boolean enabled;
    public final int style;
    public final int flags;

    public ComposableUpdater(
        float size,
        int color,
        boolean enabled,
        int style,
        int flags) {
        this.size = size;
        this.color = color;
        this.enabled = enabled;
        this.style = style;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // OR-ing in 1 forces recomposition while keeping the caller's other changed bits.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.style | 1);
        VpnScreensKt.VpnIcon(size, color, enabled, composer, changed, this.flags);
        return Unit.INSTANCE;
    }
}
