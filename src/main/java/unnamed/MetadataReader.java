package unnamed;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

// Reads the emoji metadata of a font file (DispatchRunnable's unreached emoji-font role).
public final class MetadataReader {

    public static ByteBuffer read(MappedByteBuffer buffer) {
        return buffer.asReadOnlyBuffer();
    }
}
