// Stands for SelectionManager.handleDragObserver(isStartHandle) (R8 name): the drag observer of one selection handle.
package y;

public final class S_2 implements ui.compose.DragObserver {
    public final boolean isStartHandle;
    public final V_2 manager;

    public S_2(boolean isStartHandle, V_2 manager) {
        this.isStartHandle = isStartHandle;
        this.manager = manager;
    }
}
