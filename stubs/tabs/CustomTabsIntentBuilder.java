// Stands for androidx.browser CustomTabsIntent.Builder under an invented name: its fields and setColorSchemeParams.
package tabs;

import android.os.Bundle;
import android.util.SparseArray;
import androidx.browser.customtabs.CustomTabsIntent;

public final class CustomTabsIntentBuilder {
    public Object intent;
    public Object extras;
    public int shareState;
    public boolean instantAppsEnabled;
    public Object colorSchemeParams;
    public Object activityOptions;

    @SuppressWarnings("unchecked")
    public CustomTabsIntentBuilder setColorSchemeParams(int colorScheme, ColorSchemeParams params) {
        if (colorScheme < 0 || colorScheme > CustomTabsIntent.COLOR_SCHEME_DARK || colorScheme == CustomTabsIntent.COLOR_SCHEME_SYSTEM) {
            throw new IllegalArgumentException("Invalid colorScheme: " + colorScheme);
        }
        if (colorSchemeParams == null) colorSchemeParams = new SparseArray<Bundle>();
        ((SparseArray<Bundle>) colorSchemeParams).put(colorScheme, params.toBundle());
        return this;
    }
}
