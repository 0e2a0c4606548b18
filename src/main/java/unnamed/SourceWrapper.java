package unnamed;

import android.net.ConnectivityManager;

// Looks the ConnectivityManager up once, on first use (TaggedHolder2's unreached connectivity role).
public class SourceWrapper {

    public final ContextSource source;
    public ConnectivityManager value;

    public SourceWrapper(ContextSource source) {
        this.source = source;
    }

    public synchronized ConnectivityManager get() {
        if (value == null) {
            value = source.get();
        }
        return value;
    }
}
