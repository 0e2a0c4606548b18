package unnamed;

// When a timed step started (CompatUtils' unreached timing helper).
public class TimingEntry {

    public final long startMillis;

    public TimingEntry(long startMillis) {
        this.startMillis = startMillis;
    }
}
