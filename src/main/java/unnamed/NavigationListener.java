package unnamed;

/** Marks the host of the drawer navigation (MainActivity); it declares no calls. */
public interface NavigationListener {
}
