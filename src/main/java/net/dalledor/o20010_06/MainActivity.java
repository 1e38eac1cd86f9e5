package net.dalledor.o20010_06;

import A2.u_2;

import E.P0_2;

import M.a_2;

import M1.v_2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.P_2;

import c.i_2;

import c2.d_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import k2.f_2;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.compose.ui.platform.ComposeView;

import app.vpn.ui.ActivityStateProvider;
import app.vpn.ui.VpnPermissionCallback;
import app.vpn.ui.VpnScreenComposable;
import app.vpn.ui.VpnUiState;
import ui.PortalUrlKt;
import app.vpn.ui.VpnViewModel;

public final class MainActivity extends i_2 {
    private final u_2 viewModel;
    public final P0_2 filePickerLauncher = i(new v_2(3), new VpnPermissionCallback(this, 0));
    public final P0_2 documentPickerLauncher = i(new v_2(2), new VpnPermissionCallback(this, 1));

    /** R8's class-initialisation marker, which the callbacks read under two names. */
    public static final int INIT_MARKER = 0;
    public static final int NONE = INIT_MARKER;

    /** The VPN consent launcher under the name the permission callback uses. */
    public final P0_2 vpnPermissionLauncher = filePickerLauncher;

    /** The view-model factory, read lazily by the view-model lazy's factory producer. */
    public final kotlin.Lazy storeLazy = kotlin.LazyKt.lazy(() -> getDefaultViewModelProviderFactory());

    /** The view-model store, for the store producer. */
    public final androidx.lifecycle.ViewModelStore viewModelFactory() {
        return getViewModelStore();
    }

    /** The creation extras, for the extras producer. */
    public final androidx.lifecycle.viewmodel.CreationExtras creationExtras() {
        return getDefaultViewModelCreationExtras();
    }

    public MainActivity() {
        ActivityStateProvider factoryProducer = new ActivityStateProvider(this, 0);
        d_2 viewModelClass = c2.u_2.a(VpnViewModel.class);
        ActivityStateProvider storeProducer = new ActivityStateProvider(this, 1);
        ActivityStateProvider extrasProducer = new ActivityStateProvider(this, 2);
        u_2 lazyViewModel = new u_2(0);
        lazyViewModel.d = viewModelClass;
        lazyViewModel.e = storeProducer;
        lazyViewModel.f = factoryProducer;
        lazyViewModel.g_2 = extrasProducer;
        viewModel = lazyViewModel;
    }

    public final VpnViewModel getViewModel() {
        return (VpnViewModel) this.viewModel.getValue();
    }

    public final void handleIntent(Intent intent) {
        Uri data;
        String returnUrl = PortalUrlKt.resolvePortalUrl(intent != null && (data = intent.getData()) != null ? data.getQueryParameter("return") : null);
        String handoff = null;
        Uri fragmentData;
        String fragment = intent != null && (fragmentData = intent.getData()) != null ? fragmentData.getFragment() : null;
        if (fragment != null) {
            // The fragment carries key/value pairs; the handoff code is the value of the "handoff" pair.
            Iterable<String> parts = kotlin.text.StringsKt.split(fragment, new char[]{'&'}, false, 0);
            ArrayList pairs = new ArrayList();
            for (String part : parts) {
                List pair = kotlin.text.StringsKt.split(part, new char[]{'='}, false, 2);
                if (!(pair.size() == 2)) {
                    pair = null;
                }
                if (pair != null) {
                    pairs.add(pair);
                }
            }
            Object found = null;
            Iterator it = pairs.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                if (c2.i_2.a(((List) next).get(0), "handoff")) {
                    found = next;
                    break;
                }
            }
            List handoffPair = (List) found;
            if (handoffPair != null) {
                handoff = (String) handoffPair.get(1);
            }
        }
        if (handoff != null && !f_2.e0(handoff)) {
            VpnViewModel viewModel = getViewModel();
            MutableStateFlow stateFlow = viewModel.uiState;

            Pattern pattern = Pattern.compile("[A-Za-z0-9._~-]+");
            c2.i_2.d(pattern, "compile(...)");
            if (!pattern.matcher(handoff).matches()) {
                VpnUiState errorState = viewModel.failedState(viewModel.getString(2131427370), "");
                stateFlow.getClass();
                stateFlow.setValue(errorState);
            } else if (viewModel.session != null || viewModel.pendingRedeemCode != null || c2.i_2.a(((VpnUiState) stateFlow.getValue()).screen, "redeeming")) {
                stateFlow.setValue(VpnUiState.copy((VpnUiState) stateFlow.getValue(), viewModel.getString(2131427328), 255));
            } else {
                viewModel.pendingRedeemCode = handoff;
                viewModel.pendingRedeemExtra = returnUrl;
                String portalUrl = PortalUrlKt.resolvePortalUrl(returnUrl);
                if (portalUrl == null) {
                    portalUrl = "https://portal.company.example/mobile-vpn?platform=android";
                }
                viewModel.portalUrl = portalUrl;
                stateFlow.setValue(new VpnUiState("privacy-consent", viewModel.getString(2131427335), viewModel.getString(2131427491), null, null, 440));
            }
            intent.setData(null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2 content = new a_2(1436079424, new VpnScreenComposable(0, this), true);
        ViewGroup.LayoutParams layoutParams = d.a_2.a;
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView composeView = childAt instanceof ComposeView ? (ComposeView) childAt : null;
        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
        } else {
            ComposeView newComposeView = new ComposeView(this);
            newComposeView.setParentCompositionContext(null);
            newComposeView.setContent(content);
            View decorView = getWindow().getDecorView();
            if (P_2.d(decorView) == null) {
                P_2.i(decorView, this);
            }
            if (P_2.e(decorView) == null) {
                decorView.setTag(2131034206, this);
            }
            if (a.a_2.q(decorView) == null) {
                decorView.setTag(2131034205, this);
            }
            setContentView(newComposeView, d.a_2.a);
        }
        handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        c2.i_2.e(intent, "intent");
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }
}
