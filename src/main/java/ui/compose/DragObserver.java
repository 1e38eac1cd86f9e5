package ui.compose;

/**
 * Receives the drag gestures of a selection handle (down, start, drag, stop, cancel, up).
 */
public interface DragObserver {
}
