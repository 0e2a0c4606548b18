package unnamed;

// A connection's readable and writable sides (ModeHolder's unreached stream role, mode 6).
public interface StreamPair {
    WritableStream getResult();

    ReadableStream getAdResponse();
}
