package unnamed;

// A delay in milliseconds (DispatchHolder's unreached type 17).
public class DelayTimer {

    public final long delayMillis;
    public final int kind;

    public DelayTimer(long delayMillis, int kind) {
        this.delayMillis = delayMillis;
        this.kind = kind;
    }
}
