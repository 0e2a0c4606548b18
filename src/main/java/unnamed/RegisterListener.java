package unnamed;

/**
 * The host of the register screen: told to return to the main content once the account exists.
 */
public interface RegisterListener {
    void goHome();
}
