/*
 * Process-wide state flow holding the latest VpnUiState, starting at the default idle state.
 * updateState overwrites the value, and readers observe stateFlow, a read-only view of it.
 */
package app.vpn;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class VpnStateHolder {
    public static final MutableStateFlow mutableState = StateFlowKt.MutableStateFlow(new VpnUiState(null, null, null, null, null, 127));
    public static final StateFlow stateFlow = FlowKt.asStateFlow(mutableState);

    public static void updateState(VpnUiState vpnUiState) {
        MutableStateFlow state = mutableState;
        state.getClass();
        // A StateFlow emits nothing when the new value equals the current one under
        // VpnUiState.equals.
        state.setValue(vpnUiState);
    }
}
