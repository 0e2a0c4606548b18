package unnamed;

import java.nio.ByteBuffer;

// The emoji typeface and its metadata (DispatchRunnable's unreached emoji-font role).
public class EmojiMetadata {

    public final Object typeface;
    public final ByteBuffer metadata;

    public EmojiMetadata(Object typeface, ByteBuffer metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
