/*
 * Mutable holder for a node's focus settings: whether it can take focus, a FocusRequest per
 * direction and for next and previous, and the enter and exit handlers. Only canFocus goes through
 * the FocusProperties accessors.
 */
package focus;

public final class FocusPropertiesImpl implements FocusProperties {
    public boolean canFocus;
    public FocusRequest down;
    public FocusRequest enter;
    public FocusRequest exit;
    public FocusRequest left;
    public FocusPropertyFunction onEnter;
    public FocusPropertyFunction onExit;
    public FocusRequest right;
    public FocusRequest up;
    public FocusRequest next;
    public FocusRequest previous;

    @Override
    public final boolean getCanFocus() {
        return this.canFocus;
    }

    @Override
    public final void setCanFocus(boolean canFocus) {
        this.canFocus = canFocus;
    }
}
