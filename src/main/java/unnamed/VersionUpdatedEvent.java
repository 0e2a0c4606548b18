package unnamed;

/**
 * EventBus event: whether a newer app version is known, for the menu's update row.
 */
public class VersionUpdatedEvent {
    public final boolean updated;

    public VersionUpdatedEvent(boolean updated) {
        this.updated = updated;
    }
}
