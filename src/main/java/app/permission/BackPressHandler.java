package app.permission;

/** A fragment that handles the back key itself: returns true when it consumed the press. */
public interface BackPressHandler {
    /**
     * False means the press was not consumed and is left to the host.
     */
    boolean onBackPressed();
}
