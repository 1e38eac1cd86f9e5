package ui.compose;

import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Recompose block that calls {@link TextComposables#text} again with the captured arguments.
 */
public final class TextRestartLambda extends Lambda implements Function2 {
    public final String text;
    public final Q.n_2 modifier;
    public final TextStyle textStyle;
    public final int overflow;
    public final boolean softWrap;
    public final int maxLines;
    public final int minLines;
    public final int changed;
    public final int changed1;

    public TextRestartLambda(String text, Q.n_2 modifier, TextStyle textStyle, int overflow, boolean softWrap,
            int maxLines, int minLines, int changed, int changed1) {
        super(2);
        this.text = text;
        this.modifier = modifier;
        this.textStyle = textStyle;
        this.overflow = overflow;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        E.p_2 composition = (E.p_2) composer;
        // The low bit of changed is forced to 1 before the recompose call; changed1 passes through
        // unchanged.
        int updatedChanged = E.d_2.M(changed | 1);
        TextComposables.text(text, modifier, textStyle, overflow, softWrap, maxLines, minLines, composition,
                updatedChanged, changed1);
        return Unit.INSTANCE;
    }
}
