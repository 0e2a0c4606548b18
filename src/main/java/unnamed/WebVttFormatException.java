package unnamed;

// Malformed input of TaggedHolder's unreached WebVTT role.
public class WebVttFormatException extends Exception {

    public WebVttFormatException(String message) {
        super(message);
    }
}
