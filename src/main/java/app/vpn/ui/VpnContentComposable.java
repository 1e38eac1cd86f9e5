/*
 * Keeps a view model and three callbacks from construction. Each time Compose calls it with a
 * composer, it passes them to VpnScreensKt.VpnContent with freshly computed flags.
 */
package app.vpn.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import screens.VpnScreensKt;

/**
 * Restart lambda that re-invokes VpnContent with the same captured arguments when its scope is
 * recomposed. The changedFlags argument is ignored.
 */
public final class VpnContentComposable implements Function2 {

    public final VpnViewModel model;
    public final Function0 onRequestPermission;
    public final Function0 onOpenPortal;
    public final Function0 onDismiss;

    /**
     * changedFlags is accepted but not stored, so the flags passed on recomposition never depend
     * on the caller's original ones.
     */
    public VpnContentComposable(
        VpnViewModel model,
        Function0 onRequestPermission,
        Function0 onOpenPortal,
        Function0 onDismiss,
        int changedFlags) {
        this.model = model;
        this.onRequestPermission = onRequestPermission;
        this.onOpenPortal = onOpenPortal;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Passes 1 every time, whatever changedArg holds, so VpnContent always receives the same
        // flags from this lambda.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);

        VpnScreensKt.VpnContent(this.model, this.onRequestPermission, this.onOpenPortal, this.onDismiss, composer, changed);
        return Unit.INSTANCE;
    }
}
