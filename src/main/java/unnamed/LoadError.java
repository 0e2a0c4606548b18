package unnamed;

// Why a URL failed to load (ModeHolder's unreached page role).
public class LoadError {

    public final int code;
    public final String description;

    public LoadError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return code + ": " + description;
    }
}
