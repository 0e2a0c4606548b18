package unnamed;

import java.io.InputStream;

// Reads the session's input, up to limit bytes (-1 for no limit) (ModeHolder's unreached stream role).
public class SessionSource extends ReadableStream {

    public final StreamSession session;
    public final InputStream input;
    public final long limit;
    public final boolean closeSession;

    public SessionSource(StreamSession session, InputStream input, long limit, boolean closeSession) {
        this.session = session;
        this.input = input;
        this.limit = limit;
        this.closeSession = closeSession;
    }
}
