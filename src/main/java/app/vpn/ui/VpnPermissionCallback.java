/*
 * Handles the main activity's VPN permission flow, with behaviour chosen by kind. Kind 0 receives
 * the VPN consent activity result: on RESULT_OK it starts a PermissionGrantedHandler coroutine in
 * the activity's lifecycle scope; otherwise it reports refusal to the view model. Any other kind
 * ignores the result it is given and asks VpnService whether consent is still needed. It then
 * either reports success directly or starts the activity's consent launcher.
 */
package app.vpn.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import net.dalledor.o20010_06.MainActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class VpnPermissionCallback implements ActivityResultCallback {

    public VpnPermissionCallback(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    public final int kind;
    public final MainActivity activity;

    @Override
    public final void onActivityResult(Object result) {
        switch (this.kind) {
            case 0: {
            ActivityResult activityResult = (ActivityResult) result;
            Intrinsics.checkNotNullParameter(activityResult, "it");
            // Any code other than RESULT_OK, including a cancelled dialog, counts as refusal.
            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                // Runs in the activity's lifecycle scope, so the coroutine is cancelled if the
                // activity is destroyed.
                BuildersKt.launch(
                    LifecycleOwnerKt.getLifecycleScope(
                        activity
                    ),
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    new PermissionGrantedHandler(
                        activity,
                        null
                    )
                );
            } else {
                activity.getViewModel().onPermissionResult(false);
            }
            return;
            }

            // The result argument is never cast or read in this branch.
            default: {
            // A null intent means the VPN permission is already granted.
            Intent intent = VpnService.prepare(activity);
            if (intent == null) {
                activity.getViewModel().onPermissionResult(true);
            } else {
                activity.vpnPermissionLauncher.launch(intent);
            }
            return;
            }
        }
    }
}
