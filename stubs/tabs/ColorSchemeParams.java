// Stands for androidx.browser CustomTabColorSchemeParams (its constructor is package-private): toolbar, navigation-bar and divider colours (mask 13).
package tabs;

import android.os.Bundle;
import androidx.browser.customtabs.CustomTabsIntent;

public final class ColorSchemeParams {
    public final Integer toolbarColor;
    public final Integer navigationBarColor;
    public final Integer navigationBarDividerColor;

    /**
     * The mask argument is ignored.
     */
    public ColorSchemeParams(Integer toolbarColor, Integer navigationBarColor, Integer navigationBarDividerColor, int mask) {
        this.toolbarColor = toolbarColor;
        this.navigationBarColor = navigationBarColor;
        this.navigationBarDividerColor = navigationBarDividerColor;
    }

    /**
     * Unlike androidx, there is no secondary toolbar colour here, so that extra is never written.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (toolbarColor != null) bundle.putInt(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, toolbarColor);
        if (navigationBarColor != null) bundle.putInt(CustomTabsIntent.EXTRA_NAVIGATION_BAR_COLOR, navigationBarColor);
        if (navigationBarDividerColor != null) bundle.putInt(CustomTabsIntent.EXTRA_NAVIGATION_BAR_DIVIDER_COLOR, navigationBarDividerColor);
        return bundle;
    }
}
