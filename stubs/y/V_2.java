// Stands for androidx.compose.foundation.text.selection.SelectionManager (R8 name), with the state its modifier lambdas read and write.
package y;

public class V_2 {
    public boolean isInTouchMode = true;
    public boolean hasFocus;
    public p_2 selection;
    /** The handle being dragged, or null. */
    public Object draggingHandle;
    /** The focus requester of the selection area. */
    public final Object h = new Object();
    public Object containerLayoutCoordinates;
    /** Packed offsets of the two handles. */
    public long startHandlePosition;
    public long endHandlePosition;
    public int copies;

    /** isInTouchMode */
    public boolean g() { return isInTouchMode; }

    /** hasFocus */
    public boolean d() { return hasFocus; }

    /** selection */
    public p_2 e() { return selection; }

    /** draggingHandle */
    public Object c() { return draggingHandle; }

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
