package unnamed;

// Finds routes for a call's connections (SessionIntentHolder's unreached exchange role).
public class RouteFinder {
}
