package unnamed;

// The readable side of a StreamSession (ModeHolder's unreached stream role).
public class ReadableStream {
}
