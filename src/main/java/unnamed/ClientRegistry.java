package unnamed;

// The analytics client: its reporter and config (ResourceTintHelper's unreached no-ads fallback event).
public final class ClientRegistry {

    public static class Config {
        public final String key;

        public Config(String key) {
            this.key = key;
        }
    }

    public static final ClientRegistry INSTANCE = new ClientRegistry();

    public final EventReporter reporter = new EventReporter();
    public final Config config = new Config("");
}
