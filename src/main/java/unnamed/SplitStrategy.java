package unnamed;

import java.util.Iterator;

// Finds the separators of a splitter (TaggedHolder2's unreached splitter role): iterator() walks
// the parts of a sequence.
public class SplitStrategy {

    public final char separator;

    public SplitStrategy(char separator) {
        this.separator = separator;
    }

    public Iterator iterator(TaggedHolder2 splitter, CharSequence sequence) {
        return new SplitIterator(splitter, this, sequence);
    }
}
