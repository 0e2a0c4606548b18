package unnamed;

/**
 * The app's copy of MaterialScrollBar's CustomExceptions: a fast scroller set up against an adapter
 * that cannot give it the bubble's text.
 */
public class ConfigException extends RuntimeException {
    public final int code;

    public ConfigException(String message, int code) {
        super(message);
        this.code = code;
    }
}
