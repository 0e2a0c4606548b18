package unnamed;

// Something DispatchRunnable's unreached kind 22 refreshes.
public interface Refresher {
    void refresh(Object reason);
}
