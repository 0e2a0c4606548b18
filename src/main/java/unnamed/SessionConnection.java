/*
 * Pairs an input and an output stream in one Streams object built once at construction; streams()
 * returns that same object on every call, and source() and sink() return the streams exactly as
 * given.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

// The connection of a StreamSession; streams() gives its input and output (ModeHolder's unreached
// stream role).
public class SessionConnection {

    public static class Streams {
        public final InputStream input;
        public final OutputStream output;

        public Streams(InputStream input, OutputStream output) {
            this.input = input;
            this.output = output;
        }

        public InputStream source() {
            return input;
        }

        public OutputStream sink() {
            return output;
        }
    }

    public final Streams streams;

    /**
     * Both streams are stored as passed, with no null check, and neither is opened or closed here.
     */
    public SessionConnection(InputStream input, OutputStream output) {
        this.streams = new Streams(input, output);
    }

    public Streams streams() {
        return streams;
    }
}
