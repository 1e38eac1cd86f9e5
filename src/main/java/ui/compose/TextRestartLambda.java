/*
 * Holds every argument of one TextComposables.text call so the composer can replay it on
 * recomposition; invoke repeats the call with the composer it receives and its own stored flags,
 * ignoring changedArg.
 */
package ui.compose;

import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import modifier.Modifier;

import runtime.ComposerImpl;
import runtime.RecomposeScopeImplKt;

/**
 * Recompose block that calls {@link TextComposables#text} again with the captured arguments.
 */
public final class TextRestartLambda extends Lambda implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final TextStyle textStyle;
    public final int overflow;
    public final boolean softWrap;
    public final int maxLines;
    public final int minLines;
    /**
     * Change flags of the original call; the replay derives its flags from this value, not from
     * changedArg.
     */
    public final int changed;
    /**
     * Second flag word of the original call, kept for the replay.
     */
    public final int defaults;

    public TextRestartLambda(String text, Modifier modifier, TextStyle textStyle, int overflow, boolean softWrap,
            int maxLines, int minLines, int changed, int defaults) {
        super(2);
        this.text = text;
        this.modifier = modifier;
        this.textStyle = textStyle;
        this.overflow = overflow;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        ComposerImpl composition = (ComposerImpl) composer;
        // The low bit of changed is forced to 1 before the recompose call; defaults passes through
        // unchanged.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        TextComposables.text(text, modifier, textStyle, overflow, softWrap, maxLines, minLines, composition,
                updatedChanged, defaults);
        return Unit.INSTANCE;
    }
}
