package focus;

/**
 * A focus search direction: 1 next, 2 previous, 3 left, 4 right, 5 up, 6 down, 7 enter, 8 exit.
 */
public final class FocusSearchParams {
    public final int value;

    /**
     * The value is stored unchecked; a value outside 1 to 8 names no direction.
     */
    public FocusSearchParams(int value) {
        this.value = value;
    }
}
