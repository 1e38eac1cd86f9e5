// Stands for androidx.browser CustomTabsIntent.Builder (its fields are private there): its fields and setColorSchemeParams.
package tabs;

import android.os.Bundle;
import android.util.SparseArray;
import androidx.browser.customtabs.CustomTabsIntent;

public final class Builder {
    /**
     * Starts null here, unlike androidx, whose Builder creates an ACTION_VIEW Intent.
     */
    public Object intent;
    public Object defaultColorSchemeBuilder;
    public int shareState;
    /**
     * Starts false here; androidx defaults it to true.
     */
    public boolean instantAppsEnabled;
    public Object colorSchemeParamBundles;
    public Object activityOptions;

    @SuppressWarnings("unchecked")
    public Builder setColorSchemeParams(int colorScheme, ColorSchemeParams params) {
        if (colorScheme < 0 || colorScheme > CustomTabsIntent.COLOR_SCHEME_DARK || colorScheme == CustomTabsIntent.COLOR_SCHEME_SYSTEM) {
            throw new IllegalArgumentException("Invalid colorScheme: " + colorScheme);
        }
        if (colorSchemeParamBundles == null) colorSchemeParamBundles = new SparseArray<Bundle>();
        ((SparseArray<Bundle>) colorSchemeParamBundles).put(colorScheme, params.toBundle());
        return this;
    }
}
