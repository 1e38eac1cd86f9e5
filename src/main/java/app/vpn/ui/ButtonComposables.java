/*
 * Wraps each ButtonComposable variant, plus the dialog title, in a composable lambda instance
 * once, when the class loads. Button call sites therefore pass a shared content slot instead of
 * building a lambda on every composition.
 */
package app.vpn.ui;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class ButtonComposables {
    /**
     * The first argument is a fixed group key, and every key in this class is different; false
     * creates the instance untracked.
     */
    public static final Function3 closeContent = ComposableLambdaKt.composableLambdaInstance(-23596905, false, ButtonComposable.closeLabel);
    public static final Function3 connectContent = ComposableLambdaKt.composableLambdaInstance(-173476001, false, ButtonComposable.connectLabel);
    public static final Function3 openPortalContent = ComposableLambdaKt.composableLambdaInstance(-2111708899, false, ButtonComposable.openPortalLabel);
    public static final Function3 agreeContent = ComposableLambdaKt.composableLambdaInstance(402184470, false, ButtonComposable.agreeLabel);
    public static final Function3 stopContent = ComposableLambdaKt.composableLambdaInstance(-1875539076, false, ButtonComposable.stopLabel);
    public static final Function3 aboutVpnContent = ComposableLambdaKt.composableLambdaInstance(-512555736, false, ButtonComposable.aboutVpnLabel);
    public static final Function3 vpnSettingsContent = ComposableLambdaKt.composableLambdaInstance(-1882137462, false, ButtonComposable.vpnSettingsLabel);
    public static final Function3 cancelContent = ComposableLambdaKt.composableLambdaInstance(1105687436, false, ButtonComposable.cancelLabel);
    /**
     * Function2 rather than Function3, because the title content takes no row scope, only the
     * composer and the changed flags.
     */
    public static final Function2 dialogTitleContent = ComposableLambdaKt.composableLambdaInstance(511121809, false, DialogTitleComposable.INSTANCE);
}
