package unnamed;

// Logs events of SessionIntentHolder's unreached kind 12.
public class EventLogger {
}
