package unnamed;

import java.io.IOException;

// The stream being read by TaggedHolder's unreached stream-seek role: p() the position, s() the
// length, z() peeks bytes.
public interface ow5 {
    long p();

    long s();

    void z(byte[] target, int offset, int length) throws IOException;
}
