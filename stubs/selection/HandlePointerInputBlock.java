// Stands for the pointerInput block of a selection handle, which feeds drag gestures to its observer.
package selection;

import kotlin.jvm.functions.Function2;

public final class HandlePointerInputBlock implements Function2<Object, Object, Object> {
    public final ui.compose.DragObserver observer;

    public HandlePointerInputBlock(ui.compose.DragObserver observer, Object continuation) { this.observer = observer; }

    /** One run over a pointer scope; no pointer events arrive here. */
    @Override
    public Object invoke(Object scope, Object continuation) { return kotlin.Unit.INSTANCE; }
}
