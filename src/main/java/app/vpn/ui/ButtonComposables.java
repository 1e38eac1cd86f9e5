package app.vpn.ui;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Shared, non-restartable composable lambdas, each keyed by a fixed hash. Each key must stay
 * stable and unique, because the runtime uses it to match groups across recompositions.
 */
public abstract class ButtonComposables {
    public static final Function3 outlinedButtonContent = ComposableLambdaKt.composableLambdaInstance(-23596905, false, ButtonComposable.outlinedButtonText);
    public static final Function3 buttonContent = ComposableLambdaKt.composableLambdaInstance(-173476001, false, ButtonComposable.buttonText);
    public static final Function3 outlinedButtonIconContent = ComposableLambdaKt.composableLambdaInstance(-2111708899, false, ButtonComposable.outlinedButtonLabel);
    public static final Function3 buttonIconContent = ComposableLambdaKt.composableLambdaInstance(402184470, false, ButtonComposable.buttonWithIcon);
    public static final Function3 outlinedStopContent = ComposableLambdaKt.composableLambdaInstance(-1875539076, false, ButtonComposable.outlinedStopButton);
    public static final Function3 textButtonContent = ComposableLambdaKt.composableLambdaInstance(-512555736, false, ButtonComposable.textButtonLabel);
    public static final Function3 textButtonIconContent = ComposableLambdaKt.composableLambdaInstance(-1882137462, false, ButtonComposable.textButtonWithIcon);
    /**
     * Despite its name, this entry wraps the cancel-label variant, which has no icon.
     */
    public static final Function3 textButtonIconContent2 = ComposableLambdaKt.composableLambdaInstance(1105687436, false, ButtonComposable.textButtonLabelAlt);
    public static final Function2 textButtonPreviewContent = ComposableLambdaKt.composableLambdaInstance(511121809, false, TextButtonPreviewComposable.INSTANCE);
}
