package unnamed;

// The writable side of a StreamSession (ModeHolder's unreached stream role).
public class WritableStream {
}
