package unnamed;

import java.util.regex.Matcher;

// The groups of a match; get() is null for a group that did not take part (CompatUtils'
// unreached media-type parser).
public class GroupCollection {

    public final Matcher matcher;

    public GroupCollection(Matcher matcher) {
        this.matcher = matcher;
    }

    public RegexGroup get(int index) {
        String value = matcher.group(index);
        return value == null ? null : new RegexGroup(value);
    }
}
