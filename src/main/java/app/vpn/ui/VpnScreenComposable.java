/*
 * One Function2 class holding four composable bodies selected by kind, each casting the shared arg
 * to the type it needs. Kind 0 takes the main activity and calls VpnContent with the view model
 * and remembered permission, portal and dismiss callbacks. Kind 1 takes a Context and shows the
 * VPN settings text button, and kind 2 takes a MutableState and shows a cancel text button. Any
 * other kind shows arg as scrollable body text. A kind paired with an arg of the wrong type throws
 * ClassCastException when composed.
 */
package app.vpn.ui;

import actions.ContextAction;

import android.content.Context;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;


import androidx.compose.material3.ButtonKt;
import material.TextKt;
import androidx.compose.material3.MaterialTheme;

import net.dalledor.o20010_06.MainActivity;

import focus.FocusTask;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import screens.VpnScreensKt;

import androidx.compose.foundation.ScrollKt;

import layout.LayoutModifiers;

public final class VpnScreenComposable implements Function2 {
    public final int kind;
    /**
     * The type depends on kind: MainActivity, Context, MutableState or String.
     */
    public final Object arg;

    public VpnScreenComposable(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Fetched once and compared by identity to tell an empty slot from a stored callback.
        Object empty = Composer.Companion.getEmpty();

        switch (kind) {
            case 0: {

            Composer composer = (Composer) composerArg;
            MainActivity activity = (MainActivity) arg;
            if (((((Number) changedArg).intValue() & 3) == 2) && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                // The view model is fetched on each composition rather than remembered, so
                // VpnContent gets whatever the activity returns now.
                VpnViewModel vm = activity.getViewModel();
                // Callbacks are remembered and recreated only when the activity changes.
                composer.startReplaceableGroup(-553489366);
                boolean changed = composer.changed(activity);
                Object rememberedValue = composer.rememberedValue();
                // Example: the first composition finds the slot empty and stores a FocusTask
                // naming MainActivity.requestVpnPermission; a later pass with the same activity
                // skips this block and reuses it, so VpnContent sees a stable callback.
                if (changed || rememberedValue == empty) {
                    FocusTask reference = new FocusTask(0,
                        activity,
                        MainActivity.class,
                        "requestVpnPermission",
                        "requestVpnPermission()V",
                        0,
                        0,
                        6);
                    composer.updateRememberedValue(reference);
                    rememberedValue = reference;
                }
                composer.endReplaceableGroup();
                Function0 onRequestPermission = (Function0) rememberedValue;
                composer.startReplaceableGroup(-553488608);
                boolean changed2 = composer.changed(activity);
                Object rememberedValue2 = composer.rememberedValue();
                if (changed2 || rememberedValue2 == empty) {
                    FocusTask reference = new FocusTask(0,
                        activity,
                        MainActivity.class,
                        "openPortal",
                        "openPortal()V",
                        0,
                        0,
                        7);
                    composer.updateRememberedValue(reference);
                    rememberedValue2 = reference;
                }
                composer.endReplaceableGroup();
                Function0 onOpenPortal = (Function0) rememberedValue2;
                composer.startReplaceableGroup(-553488055);
                boolean changed3 = composer.changed(activity);
                Object rememberedValue3 = composer.rememberedValue();
                if (changed3 || rememberedValue3 == empty) {
                    // The dismiss callback is a ContextAction of kind 1 over the activity.
                    rememberedValue3 = new ContextAction(1, activity);
                    composer.updateRememberedValue(rememberedValue3);
                }
                // Cast before the group closes, unlike the two groups above; a cast does not touch
                // the composer, so this order makes no difference.
                Function0 onDismiss = (Function0) rememberedValue3;
                composer.endReplaceableGroup();

                VpnScreensKt.VpnContent(vm, onRequestPermission, onOpenPortal, onDismiss, composer, 0);
            }
            return Unit.INSTANCE;
            }

            case 1: {
            Composer composer = (Composer) composerArg;

            Context context = (Context)arg;
            if (((((Number) changedArg).intValue() & 3) == 2) && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                composer.startReplaceableGroup(128785122);
                // Rebuilt when a different Context arrives, so the button acts on the current one.
                boolean changed = composer.changed(context);
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == empty) {
                    rememberedValue = new ContextAction(2, context);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 onClick = (Function0) rememberedValue;
                composer.endReplaceableGroup();
                // Text button whose content, from ButtonComposables, is the lock icon and the VPN
                // settings label.
                ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ButtonComposables.vpnSettingsContent, composer, 805306368, 510);
            }
            return Unit.INSTANCE;
            }

            case 2: {
            Composer composer = (Composer) composerArg;
            if (((((Number) changedArg).intValue() & 3) == 2) && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                composer.startReplaceableGroup(128798869);
                MutableState state = (MutableState) arg;
                // There is no changed check here: the first MutableState seen is captured, and a
                // different one passed later is ignored while the slot holds a value.
                Object rememberedValue = composer.rememberedValue();
                if (rememberedValue == empty) {
                    // Kind 2 writes false into the state when the button is clicked.
                    rememberedValue = new ToggleStateAction(state, 2);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 onClick = (Function0) rememberedValue;
                composer.endReplaceableGroup();
                // Shows the cancel label content; the trailing ints are handed to TextButton as
                // they are.
                ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ButtonComposables.cancelContent, composer, 805306374, 510);
            }
            return Unit.INSTANCE;
            }

            default: {
            Composer composer = (Composer) composerArg;
            if (((((Number) changedArg).intValue() & 3) == 2) && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {

                // Shows arg as text sized through heightIn(360), scrolling vertically from a
                // remembered position of 0, in the theme's bodyMedium style.
                TextKt.Text((String) arg, ScrollKt.verticalScroll(LayoutModifiers.heightIn(360), ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, MaterialTheme.INSTANCE.getTypography(composer, 0).getBodyMedium(), composer, 0, 65532);
            }
            return Unit.INSTANCE;
            }
        }
    }
}
