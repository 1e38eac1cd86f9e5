package ui.compose;

import x0.E_2;

/**
 * Recompose block that calls {@link TextComposables#text} again with the captured arguments.
 */
public final class TextRestartLambda extends c2.j_2 implements b2.e_2 {
    public final String text;
    public final Q.n_2 modifier;
    public final E_2 textStyle;
    public final int overflow;
    public final boolean singleLine;
    public final int maxLines;
    public final int minLines;
    public final int changed;
    public final int changed1;

    public TextRestartLambda(String text, Q.n_2 modifier, E_2 textStyle, int overflow, boolean singleLine,
            int maxLines, int minLines, int changed, int changed1) {
        super(2);
        this.text = text;
        this.modifier = modifier;
        this.textStyle = textStyle;
        this.overflow = overflow;
        this.singleLine = singleLine;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object g(Object composer, Object changedArg) {
        E.p_2 composition = (E.p_2) composer;
        // The low bit of changed is forced to 1 before the recompose call; changed1 passes through
        // unchanged.
        int updatedChanged = E.d_2.M(changed | 1);
        TextComposables.text(text, modifier, textStyle, overflow, singleLine, maxLines, minLines, composition,
                updatedChanged, changed1);
        return O1.n_2.a;
    }
}
