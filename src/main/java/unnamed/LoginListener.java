package unnamed;

/**
 * The host of the account screens: told to return to the main content once the user is logged in.
 */
public interface LoginListener {
    void goHome();
}
