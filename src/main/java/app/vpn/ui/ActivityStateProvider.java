package app.vpn.ui;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import net.dalledor.o20010_06.MainActivity;

/**
 * Supplies the activity's view-model dependencies lazily. Kind 0 gives the factory, kind 1 the
 * store, and any other kind the creation extras.
 */
public final class ActivityStateProvider extends Lambda implements Function0 {


    public final int kind;
    public final MainActivity activity;

    public ActivityStateProvider(MainActivity mainActivity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
            return activity.getDefaultViewModelProviderFactory();

            case 1:
            return activity.getViewModelStore();

            default:
            return activity.getDefaultViewModelCreationExtras();
        }
    }
}
