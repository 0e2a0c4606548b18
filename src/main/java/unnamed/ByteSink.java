package unnamed;

import java.io.IOException;
import java.io.OutputStream;

// Where an editor writes bytes (SessionIntentHolder's unreached cache-editor role).
public class ByteSink {

    public final OutputStream out;

    public ByteSink(OutputStream out) {
        this.out = out;
    }

    public void write(byte[] data) throws IOException {
        out.write(data);
    }

    public void close() throws IOException {
        out.close();
    }
}
