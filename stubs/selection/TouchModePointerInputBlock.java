// Stands for updateSelectionTouchMode's pointerInput block: each pointer event reports whether it came from touch.
package selection;

import kotlin.jvm.functions.Function2;

public final class TouchModePointerInputBlock implements Function2<Object, Object, Object> {
    public final SelectionManagerListener updateTouchMode;

    public TouchModePointerInputBlock(SelectionManagerListener updateTouchMode, Object continuation) { this.updateTouchMode = updateTouchMode; }

    /** One pointer event; scope is its source, true for touch. */
    @Override
    public Object invoke(Object scope, Object continuation) { return updateTouchMode.invoke(scope); }
}
