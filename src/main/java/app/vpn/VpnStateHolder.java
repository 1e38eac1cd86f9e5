package app.vpn;

public abstract class VpnStateHolder {
    public static final o2.E_2 mutableState = o2.u_2.a(new VpnUiState((String) null, (String) null, (String) null, (String) null, (Long) null, 127));
    public static final o2.q_2 stateFlow = new o2.q_2(mutableState);

    public static void updateState(VpnUiState vpnUiState) {
        o2.E_2 state = mutableState;
        state.getClass();
        state.h(null, vpnUiState);
    }
}
