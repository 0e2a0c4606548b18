package unnamed;

/** EventBus event of the pro and new-app offers; newAppOpened: the new app's link was opened. */
public final class ProEvent {
    public boolean newAppOpened;
}
