/*
 * Draws the VPN disclosure dialog title as plain text from R.string.manual_disclose_vpn through
 * one shared instance, which ButtonComposables.dialogTitleContent wraps.
 */
package app.vpn.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import material.TextKt;

import net.dalledor.o20010_06.R;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.runtime.Composer;

public final class DialogTitleComposable implements Function2 {
    public static final DialogTitleComposable INSTANCE = new DialogTitleComposable();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // With no receiver parameter, the skip test masks the flags with 3 rather than 17;
        // skipping needs both the flag test and getSkipping().
        if (((((Number) changedArg).intValue() & 3) == 2) && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            TextKt.Text(
                StringResources_androidKt.stringResource(R.string.manual_disclose_vpn, composer, 0),
                null,
                0L,
                0L,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composer,
                0,
                131070
            );
        }
        return Unit.INSTANCE;
    }
}
