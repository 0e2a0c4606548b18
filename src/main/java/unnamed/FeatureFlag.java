package unnamed;

// A named flag with a default value (ModeHolder's unreached report role).
public class FeatureFlag {

    public final String name;
    public final Object defaultValue;

    public FeatureFlag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
