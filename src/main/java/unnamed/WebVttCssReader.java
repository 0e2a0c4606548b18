package unnamed;

import java.util.regex.Pattern;

// The CSS reader of WebVTT STYLE blocks (TaggedHolder's unreached WebVTT role): input holds the
// block, builder is a scratch builder.
public class WebVttCssReader {

    public static final Pattern VOICE_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public static final Pattern FONT_SIZE_PATTERN = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");

    public final ByteReader input = new ByteReader();
    public final StringBuilder builder = new StringBuilder();

    /** Skips white space and comments. */
    public static void skipWhitespaceAndComments(ByteReader input) {
        boolean skipped = true;
        while (input.bytesLeft() > 0 && skipped) {
            char ch = (char) input.data[input.position];
            if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == '\f') {
                input.position++;
            } else if (ch == '/' && input.bytesLeft() >= 2 && input.data[input.position + 1] == '*') {
                int end = input.position + 2;
                while (end + 1 < input.limit && !(input.data[end] == '*' && input.data[end + 1] == '/')) {
                    end++;
                }
                input.position = Math.min(end + 2, input.limit);
            } else {
                skipped = false;
            }
        }
    }

    /** The next identifier or single-character token, or null when the input is used up. */
    public static String readNextToken(ByteReader input, StringBuilder builder) {
        skipWhitespaceAndComments(input);
        if (input.bytesLeft() == 0) {
            return null;
        }
        String identifier = readIdentifier(input, builder);
        if (!"".equals(identifier)) {
            return identifier;
        }
        return String.valueOf((char) input.data[input.position++]);
    }

    /** Reads letters, digits and #-._ from the position; "" when none. */
    public static String readIdentifier(ByteReader input, StringBuilder builder) {
        builder.setLength(0);
        while (input.position < input.limit) {
            char ch = (char) input.data[input.position];
            if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9') || ch == '#' || ch == '-' || ch == '.' || ch == '_') {
                builder.append(ch);
                input.position++;
            } else {
                break;
            }
        }
        return builder.toString();
    }
}
