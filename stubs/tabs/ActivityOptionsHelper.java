// Stands for androidx.browser CustomTabsIntent.Api36Impl under an invented name: ActivityOptions.setAllowPassThroughOnTouchOutside (API 36, called by name as the SDK 35 stubs lack it).
package tabs;

import android.app.ActivityOptions;

public final class ActivityOptionsHelper {
    public static void setAllowBackgroundInteraction(ActivityOptions options, boolean allow) {
        try {
            ActivityOptions.class.getMethod("setAllowPassThroughOnTouchOutside", boolean.class).invoke(options, allow);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
