package unnamed;

/** EventBus event: the remote config was loaded, so the main screen checks for an update again. */
public final class UpdateEvent {
}
