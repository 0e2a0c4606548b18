package unnamed;

import java.util.regex.Pattern;

// The CSS reader of WebVTT STYLE blocks (TaggedHolder's unreached WebVTT role): a holds the block,
// b is a scratch builder.
public class bj5 {

    public static final Pattern c = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public static final Pattern d = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");

    public final uv3 a = new uv3();
    public final StringBuilder b = new StringBuilder();

    /** Skips white space and comments. */
    public static void c(uv3 input) {
        boolean skipped = true;
        while (input.a() > 0 && skipped) {
            char ch = (char) input.a[input.b];
            if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n' || ch == '\f') {
                input.b++;
            } else if (ch == '/' && input.a() >= 2 && input.a[input.b + 1] == '*') {
                int end = input.b + 2;
                while (end + 1 < input.c && !(input.a[end] == '*' && input.a[end + 1] == '/')) {
                    end++;
                }
                input.b = Math.min(end + 2, input.c);
            } else {
                skipped = false;
            }
        }
    }

    /** The next identifier or single-character token, or null when the input is used up. */
    public static String b(uv3 input, StringBuilder builder) {
        c(input);
        if (input.a() == 0) {
            return null;
        }
        String identifier = a(input, builder);
        if (!"".equals(identifier)) {
            return identifier;
        }
        return String.valueOf((char) input.a[input.b++]);
    }

    /** Reads letters, digits and #-._ from the position; "" when none. */
    public static String a(uv3 input, StringBuilder builder) {
        builder.setLength(0);
        while (input.b < input.c) {
            char ch = (char) input.a[input.b];
            if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9') || ch == '#' || ch == '-' || ch == '.' || ch == '_') {
                builder.append(ch);
                input.b++;
            } else {
                break;
            }
        }
        return builder.toString();
    }
}
