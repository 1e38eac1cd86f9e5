// Stands for SelectionManager.handleDragObserver(isStartHandle): the drag observer of one selection handle.
package selection;

public final class HandleDragObserver implements ui.compose.DragObserver {
    public final boolean isStartHandle;
    public final SelectionManager manager;

    public HandleDragObserver(boolean isStartHandle, SelectionManager manager) {
        this.isStartHandle = isStartHandle;
        this.manager = manager;
    }
}
