/*
 * Click handler that writes a Boolean into a captured MutableState: kind 0 writes true, and kind 1
 * or any other value writes false. VpnScreenComposable creates it with kind 2 for its cancel
 * button.
 */
package app.vpn.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.MutableState;

public final class ToggleStateAction implements Function0 {
    public ToggleStateAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }


    public final int kind;
    public final MutableState state;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
            state.setValue( Boolean.TRUE );
            break;
            case 1:
            state.setValue( Boolean.FALSE );
            break;
            default:
            state.setValue( Boolean.FALSE );
        }
        return Unit.INSTANCE;
    }
}
