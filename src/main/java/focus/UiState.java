package focus;

/**
 * Focus state of a focus target: Active holds focus, ActiveParent has a focused descendant, Captured
 * holds focus and keeps it, Inactive neither holds nor contains focus.
 */
public enum UiState {
    Active,
    ActiveParent,
    Captured,
    Inactive;

    public boolean isFocused() {
        return this == Active || this == Captured;
    }

    /**
     * ActiveParent has focus but is not focused, so hasFocus is the wider test.
     */
    public boolean hasFocus() {
        return this != Inactive;
    }
}
