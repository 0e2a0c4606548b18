/*
 * Holds a media type string with its type, subtype and parameters, and the regexes used to read
 * one. TYPE_SUBTYPE matches "type/subtype", and PARAMETER matches each "; name=value" piece.
 * matchAt anchors either pattern at a chosen offset. toString returns the full string the instance
 * was built from.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// A media type "type/subtype; name=value..." (CompatUtils' unreached media-type parser).
public class ContentType {

    public static class MatchPattern {
        public final Pattern pattern;

        public MatchPattern(String regex) {
            this.pattern = Pattern.compile(regex);
        }

        /** The match that starts exactly at start, or null. */
        public RegexMatch matchAt(int start, String input) {
            Matcher matcher = pattern.matcher(input);
            // region plus lookingAt anchors the match at start without a substring: PARAMETER at
            // the ';' of "text/html; charset=utf-8" matches "; charset=utf-8".
            matcher.region(start, input.length());
            return matcher.lookingAt() ? new RegexMatch(matcher) : null;
        }
    }

    public static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
    public static final String QUOTED = "\"([^\"]*)\"";
    public static final MatchPattern TYPE_SUBTYPE = new MatchPattern(TOKEN + "/" + TOKEN);
    /**
     * The name=value part is optional, so a bare ";" still matches. A value is a token or a quoted
     * string, and its quotes fall outside the captured group.
     */
    public static final MatchPattern PARAMETER = new MatchPattern(";\\s*(?:" + TOKEN + "=(?:" + TOKEN + "|" + QUOTED + "))?");

    public final String mediaType;
    public final String type;
    public final String subtype;
    public final String[] parameterNamesAndValues;

    public ContentType(String mediaType, String type, String subtype, String[] parameterNamesAndValues) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.parameterNamesAndValues = parameterNamesAndValues;
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
