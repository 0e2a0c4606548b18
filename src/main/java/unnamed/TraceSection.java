package unnamed;

import android.os.Trace;

// A named trace section, begun when made and ended by close() (ModeHolder's unreached GCM role).
public class TraceSection implements AutoCloseable {

    public TraceSection(String name) {
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
    }

    @Override
    public void close() {
        Trace.endSection();
    }
}
