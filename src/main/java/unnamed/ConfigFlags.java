package unnamed;

// The flags TaggedHolder2's unreached kinds 5 and 8 read.
public final class ConfigFlags {

    public static final ConfigFlag ERROR_MODE_SETTING = new ConfigFlag("error_mode", Boolean.FALSE);
    public static final ConfigFlag TRACKER_SETTING = new ConfigFlag("tracker_interval", 0L);
}
