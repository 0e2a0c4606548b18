package unnamed;

/** An interval: count of unit (0 minutes, 1 hours, 2 days, 3 seconds). */
public final class AutoWallParams {
    public final int count;
    public final int unit;

    public AutoWallParams(int count, int unit) {
        this.count = count;
        this.unit = unit;
    }

    /** The interval in seconds. */
    public final long toSeconds() {
        switch (unit) {
            case 0:
                return count * 60L;
            case 1:
                return count * 3600L;
            case 2:
                return count * 86400L;
            default:
                return count;
        }
    }
}
