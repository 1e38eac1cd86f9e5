// Stands for SelectionManager's one-argument lambdas, merged in one class: 4 onGloballyPositioned, 5 onFocusChanged, 6 touch mode, 7 onKeyEvent.
package selection;

import android.view.KeyEvent;
import kotlin.jvm.functions.Function1;

public final class SelectionManagerListener implements Function1<Object, Object> {
    public final SelectionManager manager;
    public final int kind;

    public SelectionManagerListener(SelectionManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 4:
                manager.containerLayoutCoordinates = value;
                return kotlin.Unit.INSTANCE;
            case 5:
                // Losing focus ends the selection.
                boolean hasFocus = ((focus.UiState) value).hasFocus();
                if (!hasFocus && manager.hasFocus) manager.onRelease();
                manager.hasFocus = hasFocus;
                return kotlin.Unit.INSTANCE;
            case 6:
                manager.isInTouchMode = (Boolean) value;
                return kotlin.Unit.INSTANCE;
            default:
                KeyEvent event = (KeyEvent) value;
                boolean copyKey = event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_COPY
                        || event.isCtrlPressed() && event.getKeyCode() == KeyEvent.KEYCODE_C);
                if (copyKey) manager.copy();
                return copyKey;
        }
    }
}
