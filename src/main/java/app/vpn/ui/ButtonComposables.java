package app.vpn.ui;

import composable.ComposableLambda;

/**
 * Shared, non-restartable composable lambdas, each keyed by a fixed hash. Each key must stay
 * stable and unique, because the runtime uses it to match groups across recompositions.
 */
public abstract class ButtonComposables {
    public static final ComposableLambda outlinedButtonContent = new ComposableLambda(-23596905, ButtonComposable.outlinedButtonText, false);
    public static final ComposableLambda buttonContent = new ComposableLambda(-173476001, ButtonComposable.buttonText, false);
    public static final ComposableLambda outlinedButtonIconContent = new ComposableLambda(-2111708899, ButtonComposable.outlinedButtonLabel, false);
    public static final ComposableLambda buttonIconContent = new ComposableLambda(402184470, ButtonComposable.buttonWithIcon, false);
    public static final ComposableLambda outlinedStopContent = new ComposableLambda(-1875539076, ButtonComposable.outlinedStopButton, false);
    public static final ComposableLambda textButtonContent = new ComposableLambda(-512555736, ButtonComposable.textButtonLabel, false);
    public static final ComposableLambda textButtonIconContent = new ComposableLambda(-1882137462, ButtonComposable.textButtonWithIcon, false);
    /**
     * Despite its name, this entry wraps the cancel-label variant, which has no icon.
     */
    public static final ComposableLambda textButtonIconContent2 = new ComposableLambda(1105687436, ButtonComposable.textButtonLabelAlt, false);
    public static final ComposableLambda textButtonPreviewContent = new ComposableLambda(511121809, TextButtonPreviewComposable.INSTANCE, false);
}
