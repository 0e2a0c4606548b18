package unnamed;

/** Told by BannerAdController whether its banner is shown. */
public interface AdStateListener {
    void setAdVisible(boolean visible);
}
