package unnamed;

/** Carries a download's progress (WallpaperRepository.messenger) to its target, the PreviewFragment. */
public final class EventDispatcher {
    public final int kind;
    public final Object target;

    public EventDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
