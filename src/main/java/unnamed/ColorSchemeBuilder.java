package unnamed;

// Toolbar colours of a custom tab (SessionIntentHolder's unreached custom-tab role).
public class ColorSchemeBuilder {

    public final int scheme;

    public ColorSchemeBuilder(int scheme) {
        this.scheme = scheme;
    }
}
