/*
 * Resolves a context-menu item number to an Android framework string inside a replace group and
 * returns it; item is fixed per instance and changedArg is not read.
 */
package ui.compose;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import runtime.ComposerImpl;

/**
 * Returns the label of a text context-menu item: 1 cut, 2 copy, 3 paste, 4 select all.
 */
public final class StringResourceLambda extends Lambda implements Function2 {
    public final int item;

    public StringResourceLambda(int item) {
        super(2);
        this.item = item;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ComposerImpl composer = (ComposerImpl) composerArg;
        // The group is opened before the lookup and closed at 706 after getString returns.
        composer.startReplaceGroup(-1451087197);
        int item = this.item;
        int resId;
        if (item != 1) {
            if (item != 2) {
                if (item != 3) {
                    if (item != 4) {
                        // Any item outside 1 to 4 ends here: throw null raises a
                        // NullPointerException.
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
        // The string comes from the composer's resources, so it follows their current
        // configuration.
        String value = composer.resources.getString(resId);
        composer.end(false);
        return value;
    }
}
