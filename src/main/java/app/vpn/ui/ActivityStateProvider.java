package app.vpn.ui;

import androidx.lifecycle.Y_2;

import functions.Function0;

import intrinsics.Lambda;

import net.dalledor.o20010_06.MainActivity;

/**
 * Supplies the activity's view-model dependencies lazily. Kind 0 gives the store, kind 1 the
 * factory, and any other kind the creation extras.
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
            // Reading storeLazy forces its initialisation on first call.
            return (Y_2) activity.storeLazy.getValue();

            case 1:
            return activity.viewModelFactory();

            default:
            return activity.creationExtras();
        }
    }
}
