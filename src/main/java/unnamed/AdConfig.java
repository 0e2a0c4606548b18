package unnamed;

// The ad settings an ad-signal request is built with (ModeHolder's unreached signal role).
public class AdConfig {

    public final String adUnitId;

    public AdConfig(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
