package unnamed;

// A named flag with a default value (TaggedHolder2's unreached kind 8).
public class ConfigFlag {

    public final String name;
    public final Object defaultValue;

    public ConfigFlag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
