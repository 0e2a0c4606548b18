package unnamed;

/**
 * EventBus event: the settings changed, so the side menu reloads its sections.
 */
public class ReloadEvent {
}
