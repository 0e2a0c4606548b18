package unnamed;

// A reported error: code, message, domain, cause and extra info (TaggedHolder2's unreached kind 8).
public class ErrorInfo {

    public final int code;
    public final String message;
    public final String domain;
    public final ErrorInfo cause;
    public final Object info;

    public ErrorInfo(int code, String message, String domain, ErrorInfo cause, Object info) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
        this.info = info;
    }
}
