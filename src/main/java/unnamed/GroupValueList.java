package unnamed;

import java.util.AbstractList;
import java.util.regex.Matcher;

// The group values of a match, "" for a group that did not take part (CompatUtils' unreached
// media-type parser).
public class GroupValueList extends AbstractList<String> {

    public final Matcher matcher;

    public GroupValueList(Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public String get(int index) {
        String value = matcher.group(index);
        return value == null ? "" : value;
    }

    @Override
    public int size() {
        return matcher.groupCount() + 1;
    }
}
