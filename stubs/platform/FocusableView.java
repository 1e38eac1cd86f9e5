// Stands for AndroidComposeView, the view that hosts a layout tree, as far as focus clearing needs it.
package platform;

import android.content.Context;
import android.view.View;

public class FocusableView extends View {
    public FocusableView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
