// Stands for androidx.browser CustomTabsIntent.Api36Impl (private there): setAllowPassThroughOnTouchOutside on ActivityOptions (API 36, called by name as the SDK 35 stubs lack it).
package tabs;

import android.app.ActivityOptions;

public final class Api36Impl {
    public static void setAllowPassThroughOnTouchOutside(ActivityOptions options, boolean allow) {
        try {
            ActivityOptions.class.getMethod("setAllowPassThroughOnTouchOutside", boolean.class).invoke(options, allow);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
