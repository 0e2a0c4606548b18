package unnamed;

import java.io.IOException;

// The stream being read by TaggedHolder's unreached stream-seek role.
public interface SeekableInput {
    long getPosition();

    long getLength();

    void peekFully(byte[] target, int offset, int length) throws IOException;
}
