package unnamed;

/** EventBus event: the settings screen changed something the lists show. */
public final class SettingsChangedEvent {
}
