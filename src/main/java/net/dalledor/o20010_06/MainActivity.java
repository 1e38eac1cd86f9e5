/*
 * Hosts the Compose VPN screen and turns incoming links into a handoff-code redemption on the
 * shared VpnViewModel. onCreate installs the content and then passes the launching Intent to
 * handleIntent. onNewIntent stores each later Intent and passes it the same way. handleIntent
 * reads a return URL from the link's query and a handoff code from its fragment, then does one of
 * three things: it reports an invalid code, reports that a redemption is already under way, or
 * stores the code and moves the UI state to the privacy consent screen. Two result launchers, one
 * Intent-based and one for a single permission, deliver their results to VpnPermissionCallback.
 */
package net.dalledor.o20010_06;

import androidx.lifecycle.ViewModelLazy;

import androidx.activity.result.ActivityResultLauncher;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import androidx.activity.ComponentActivity;

import activity.ComponentActivityKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.compose.ui.platform.ComposeView;

import app.vpn.ui.ActivityStateProvider;
import app.vpn.ui.VpnPermissionCallback;
import app.vpn.ui.VpnScreenComposable;
import app.vpn.ui.VpnUiState;
import ui.PortalUrlKt;
import app.vpn.ui.VpnViewModel;

public final class MainActivity extends ComponentActivity {
    /**
     * Holds no instance until the first getViewModel call, and later calls return that same
     * object.
     */
    private final ViewModelLazy viewModel;
    /**
     * Launchers are created as field initializers because result launchers must be registered
     * before the activity is started.
     */
    public final ActivityResultLauncher<Intent> vpnPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new VpnPermissionCallback(this, 0));
    public final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new VpnPermissionCallback(this, 1));

    public MainActivity() {
        ActivityStateProvider factoryProducer = new ActivityStateProvider(this, 0);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(VpnViewModel.class);
        ActivityStateProvider storeProducer = new ActivityStateProvider(this, 1);
        ActivityStateProvider extrasProducer = new ActivityStateProvider(this, 2);
        // ViewModelLazy takes the store producer before the factory producer, which is why the
        // providers are passed in a different order from their creation.
        viewModel = new ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer);
    }

    public final VpnViewModel getViewModel() {
        return (VpnViewModel) this.viewModel.getValue();
    }

    public final void handleIntent(Intent intent) {
        Uri data;
        // The return query parameter is read only when there is an Intent with data; otherwise
        // resolvePortalUrl receives null.
        String returnUrl = PortalUrlKt.resolvePortalUrl(intent != null && (data = intent.getData()) != null ? data.getQueryParameter("return") : null);
        String handoff = null;
        Uri fragmentData;
        String fragment = intent != null && (fragmentData = intent.getData()) != null ? fragmentData.getFragment() : null;
        if (fragment != null) {
            // The fragment carries key/value pairs; the handoff code is the value of the "handoff" pair.
            Iterable<String> parts = StringsKt.split(fragment, new char[]{'&'}, false, 0);
            ArrayList pairs = new ArrayList();
            for (String part : parts) {
                // The limit of 2 keeps any further '=' inside the value, and a part with no '='
                // gives a one-element list that is dropped. For example, "a=1&handoff=x9&b" yields
                // the pairs [a, 1] and [handoff, x9], so the code is x9.
                List pair = StringsKt.split(part, new char[]{'='}, false, 2);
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
                // Only the first pair keyed handoff is used and later duplicates are ignored; with
                // no such pair, handoff stays null.
                if (Intrinsics.areEqual(((List) next).get(0), "handoff")) {
                    found = next;
                    break;
                }
            }
            List handoffPair = (List) found;
            if (handoffPair != null) {
                handoff = (String) handoffPair.get(1);
            }
        }
        // A missing or blank code skips this whole block, so the Intent keeps its data.
        if (handoff != null && !StringsKt.isBlank(handoff)) {
            VpnViewModel viewModel = getViewModel();
            MutableStateFlow stateFlow = viewModel.uiState;

            // Codes may contain only ASCII letters, digits, dot, underscore, tilde and hyphen. For
            // example, "handoff=ab=c" gives the value "ab=c", which fails here.
            Pattern pattern = Pattern.compile("[A-Za-z0-9._~-]+");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            if (!pattern.matcher(handoff).matches()) {
                VpnUiState errorState = viewModel.failedState(viewModel.getString(R.string.handoff_invalid), "");
                stateFlow.setValue(errorState);
            } else if (viewModel.session != null || viewModel.pendingRedeemCode != null || Intrinsics.areEqual(((VpnUiState) stateFlow.getValue()).screen, "redeeming")) {
                stateFlow.setValue(VpnUiState.copy((VpnUiState) stateFlow.getValue(), viewModel.getString(R.string.handoff_busy), 255));
            } else {
                // Storing the code here is what makes the busy check above refuse further links
                // until pendingRedeemCode is cleared.
                viewModel.pendingRedeemCode = handoff;
                viewModel.pendingRedeemExtra = returnUrl;
                String portalUrl = PortalUrlKt.resolvePortalUrl(returnUrl);
                // When the return URL does not resolve, a fixed default portal address is used
                // instead.
                if (portalUrl == null) {
                    portalUrl = "https://portal.company.example/mobile-vpn?platform=android";
                }
                viewModel.portalUrl = portalUrl;
                stateFlow.setValue(new VpnUiState("privacy-consent", viewModel.getString(R.string.privacy_consent_title), viewModel.getString(R.string.privacy_consent_message), null, null, 440));
            }
            // Clearing the data means a second handleIntent call on this same Intent object finds
            // no fragment and changes nothing.
            intent.setData(null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Function2 content = ComposableLambdaKt.composableLambdaInstance(1436079424, true, new VpnScreenComposable(0, this));
        // If the content frame already holds a ComposeView, it is reused, so its content is
        // replaced rather than a second view being added.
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
            // Compose finds the lifecycle, ViewModel store and saved-state owners through the view
            // tree, so each is set on the decor view only when none is present yet.
            if (ViewTreeLifecycleOwner.get(decorView) == null) {
                ViewTreeLifecycleOwner.set(decorView, this);
            }
            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(newComposeView, ComponentActivityKt.DefaultActivityContentLayoutParams);
        }
        // The launching Intent is handled once content is in place; Intents that arrive later come
        // through onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes getIntent return this Intent from now on, including the data that
        // handleIntent may clear.
        setIntent(intent);
        handleIntent(intent);
    }
}
