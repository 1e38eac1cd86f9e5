package app.vpn.ui;

import android.content.Intent;
import android.net.VpnService;

import androidx.lifecycle.P_2;

import coroutines.Builders;

import kotlin.jvm.internal.Intrinsics;

import net.dalledor.o20010_06.MainActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Kind 0 handles the result of the system VPN consent activity. Any other kind handles a Boolean
 * result and then checks VPN consent.
 */
public final class VpnPermissionCallback implements ActivityResultCallback {

    public VpnPermissionCallback(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    public final int kind;
    public final MainActivity activity;

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0: {
            ActivityResult activityResult = (ActivityResult) obj;
            int init = MainActivity.INIT_MARKER;
            Intrinsics.checkNotNullParameter(activityResult, "it");
            // A resultCode of -1 is Activity.RESULT_OK. Only that value launches the granted
            // handler in the activity's lifecycle scope; cancellation or any other code reports a
            // denial to the view model.
            if (activityResult.getResultCode() == -1) {
                // The final argument 3 leaves both the coroutine context and the start mode at
                // their defaults.
                Builders.launch(
                    P_2.f(
                        activity
                    ),
                    null,
                    new PermissionGrantedHandler(
                        activity,
                        null
                    ),
                    3
                );
            } else {
                activity.getViewModel().onPermissionResult(false);
            }
            return;
            }

            default: {
            ((Boolean) obj).booleanValue();
            int init = MainActivity.INIT_MARKER;

            // A null intent means the VPN permission is already granted.
            Intent intent = VpnService.prepare(activity);
            if (intent == null) {
                activity.getViewModel().onPermissionResult(true);
            } else {
                // When consent is still needed, the returned intent goes to the launcher, and its
                // result comes back through the kind 0 path.
                activity.vpnPermissionLauncher.launch(intent);
            }
            return;
            }
        }
    }
}
