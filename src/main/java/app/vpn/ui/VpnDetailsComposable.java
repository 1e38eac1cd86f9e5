/*
 * Restart lambda for VpnDetails. It keeps a UI state and four callbacks from construction and,
 * when invoked with a composer, calls VpnScreensKt.VpnDetails with them in the same order.
 */
package app.vpn.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import screens.VpnScreensKt;

public final class VpnDetailsComposable implements Function2 {

    public final VpnUiState state;
    public final Function0 onAccept;
    public final Function0 onCancel;
    public final Function0 onRetry;
    public final Function0 onDisconnect;

    /**
     * The trailing changedFlags argument is dropped; only the five values are kept.
     */
    public VpnDetailsComposable(
        VpnUiState state,
        Function0 onAccept,
        Function0 onCancel,
        Function0 onRetry,
        Function0 onDisconnect,
        int changedFlags) {
        this.state = state;
        this.onAccept = onAccept;
        this.onCancel = onCancel;
        this.onRetry = onRetry;
        this.onDisconnect = onDisconnect;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The flags always come from the constant 1; changedArg is never read.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);

        VpnScreensKt.VpnDetails(
            this.state,
            this.onAccept,
            this.onCancel,
            this.onRetry,
            this.onDisconnect,
            composer,
            changed);
        return Unit.INSTANCE;
    }
}
