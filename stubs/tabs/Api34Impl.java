// Stands for androidx.browser CustomTabsIntent.Api34Impl (private there): setShareIdentityEnabled with false (API 34).
package tabs;

import android.app.ActivityOptions;

public final class Api34Impl {
    public static void disableShareIdentity(ActivityOptions options) { options.setShareIdentityEnabled(false); }
}
