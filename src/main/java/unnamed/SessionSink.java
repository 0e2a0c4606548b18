package unnamed;

import java.io.OutputStream;

// Writes the session's output, up to limit bytes (-1 for no limit) (ModeHolder's unreached stream role).
public class SessionSink extends WritableStream {

    public final StreamSession session;
    public final OutputStream output;
    public final long limit;
    public final boolean closeSession;

    public SessionSink(StreamSession session, OutputStream output, long limit, boolean closeSession) {
        this.session = session;
        this.output = output;
        this.limit = limit;
        this.closeSession = closeSession;
    }
}
