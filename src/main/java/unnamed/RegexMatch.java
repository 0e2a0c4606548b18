package unnamed;

import java.util.regex.Matcher;

// A match of a pattern at a position (CompatUtils' unreached media-type parser): range().last is
// the index of its last character.
public class RegexMatch {

    public static class Range {
        public final int first;
        public final int last;

        public Range(int first, int last) {
            this.first = first;
            this.last = last;
        }
    }

    public final Matcher matcher;
    public final GroupCollection groups;

    public RegexMatch(Matcher matcher) {
        this.matcher = matcher;
        this.groups = new GroupCollection(matcher);
    }

    public Object groupValues() {
        return new GroupValueList(matcher);
    }

    public Range range() {
        return new Range(matcher.start(), matcher.end() - 1);
    }
}
