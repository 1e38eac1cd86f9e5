// Stands for androidx.compose.foundation.text.selection.SelectionManager, with the state its modifier lambdas read and write.
package selection;

public class SelectionManager {
    public boolean isInTouchMode = true;
    public boolean hasFocus;
    public Selection selection;
    /** The handle being dragged, or null. */
    public Object draggingHandle;
    /** The focus requester of the selection area. */
    public final Object focusRequester = new Object();
    public Object containerLayoutCoordinates;
    /** Packed offsets of the two handles. */
    public long startHandlePosition;
    public long endHandlePosition;
    public int copies;

    public boolean isInTouchMode() { return isInTouchMode; }

    public boolean getHasFocus() { return hasFocus; }

    public Selection getSelection() { return selection; }

    public Object getDraggingHandle() { return draggingHandle; }

    /** Ends the selection: no selection and no handle being dragged. */
    public void onRelease() {
        selection = null;
        draggingHandle = null;
    }

    /** Copies the selection (counted here, as there is no text to put on a clipboard). */
    public void copy() {
        if (selection != null) copies++;
    }
}
