package unnamed;

// Message of an error code (TaggedHolder2's unreached kind 8).
public final class ErrorFormatter {

    public static String format(int errorCode, String source) {
        return "Error " + errorCode + " from " + source;
    }
}
