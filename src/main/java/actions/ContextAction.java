package actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A no-argument action on a Context, chosen by kind. Kind 1 closes the activity (the screen's
 * bottom button); kind 2 opens the system VPN settings (the disclosure dialog's confirm button).
 */
public final class ContextAction implements Function0 {
    public final int kind;
    public final Object context;

    public ContextAction(int kind, Object context) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * Any kind other than 1 opens the VPN settings, so context must then be a Context; kind 1
     * needs an Activity, or the cast throws ClassCastException.
     */
    @Override
    public final Object invoke() {
        if (kind == 1) {
            ((Activity) context).finish();
        } else {
            ((Context) context).startActivity(new Intent(Settings.ACTION_VPN_SETTINGS));
        }
        return Unit.INSTANCE;
    }
}
