package unnamed;

// The flags ModeHolder's unreached report role reads.
public final class Flags {

    public static final FeatureFlag REPORTING_SYNC = new FeatureFlag("reporting_sync", Boolean.FALSE);
}
