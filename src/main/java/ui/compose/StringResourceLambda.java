package ui.compose;

/**
 * Returns the label of a text context-menu item: 1 cut, 2 copy, 3 paste, 4 select all.
 */
public final class StringResourceLambda extends c2.j_2 implements b2.e_2 {
    public final int item;

    public StringResourceLambda(int item) {
        super(2);
        this.item = item;
    }

    @Override
    public final Object g(Object composerArg, Object changedArg) {
        E.p_2 composer = (E.p_2) composerArg;
        composer.Q(-1451087197);
        int item = this.item;
        int resId;
        // Items outside 1 to 4 throw a NullPointerException from throw null, after the group
        // starts and before it ends.
        if (item != 1) {
            if (item != 2) {
                if (item != 3) {
                    if (item != 4) {
                        throw null;
                    }
                    resId = android.R.string.selectAll;
                } else {
                    resId = android.R.string.paste;
                }
            } else {
                resId = android.R.string.copy;
            }
        } else {
            resId = android.R.string.cut;
        }
        String value = I2.d_2.F(resId, composer);
        composer.q(false);
        return value;
    }
}
