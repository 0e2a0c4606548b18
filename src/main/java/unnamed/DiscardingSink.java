package unnamed;

import java.io.OutputStream;

// A sink that drops what is written (SessionIntentHolder's unreached cache-editor role).
public class DiscardingSink extends ByteSink {

    public DiscardingSink() {
        super(OutputStream.nullOutputStream());
    }
}
