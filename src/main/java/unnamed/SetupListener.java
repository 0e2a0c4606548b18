package unnamed;

// Told when a mediated ad failed to load (ModeHolder's unreached mediation role).
public interface SetupListener {
    void mediationBannerListener(MediationError error);
}
