// Stands for androidx.browser CustomTabsIntent.Api34Impl under an invented name: share identity off (API 34).
package compat;

import android.app.ActivityOptions;

public final class ActivityOptionsLauncher {
    public static void applyDefaults(ActivityOptions options) { options.setShareIdentityEnabled(false); }
}
