package focus;

/**
 * Where focus moves for a direction. DEFAULT leaves the choice to the focus search.
 */
public final class FocusRequest {
    /**
     * One shared instance, so a direction left to the search can be told apart by identity.
     */
    public static final FocusRequest DEFAULT = new FocusRequest();
}
