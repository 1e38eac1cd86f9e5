package focus;

/**
 * Settings a properties modifier may change on the focus target below it.
 */
public interface FocusProperties {
    boolean getCanFocus();

    /**
     * fetchFocusProperties starts this at true and applies the nearest modifier first, so the
     * farthest one that sets it decides.
     */
    void setCanFocus(boolean canFocus);
}
