package unnamed;

// Text constants of DispatchHolder's unreached type 3.
public final class TextConstants {

    public static final int INVALID_CODEPOINT = -1;
}
