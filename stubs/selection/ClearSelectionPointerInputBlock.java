// Stands for SelectionManager.onClearSelectionRequested's pointerInput block: a tap runs onTap.
package selection;

import kotlin.jvm.functions.Function2;

public final class ClearSelectionPointerInputBlock implements Function2<Object, Object, Object> {
    public final SelectionManager manager;
    public final SelectionManagerLambda onTap;

    public ClearSelectionPointerInputBlock(SelectionManager manager, SelectionManagerLambda onTap, Object continuation) {
        this.manager = manager;
        this.onTap = onTap;
    }

    /** One tap delivered over the pointer scope. */
    @Override
    public Object invoke(Object scope, Object continuation) { return onTap.invoke(); }
}
