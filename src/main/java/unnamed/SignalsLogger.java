package unnamed;

// Times one signals request (DispatchHolder's unreached signals role).
public class SignalsLogger {

    public final long start = System.currentTimeMillis();
    public long durationMillis = -1;

    public void finish() {
        durationMillis = System.currentTimeMillis() - start;
    }
}
