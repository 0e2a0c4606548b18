/*
 * hasNext does the work lazily. It scans from offset to the next separator, trims both ends and
 * caches the part in nextPart. next hands that part out and clears the cache, so repeated hasNext
 * calls never skip a part.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// The parts of a sequence between separators, trimmed by the splitter's CharFilter and without
// empty parts when the splitter's flag is set (TaggedHolder2's unreached splitter role).
public class SplitIterator implements Iterator<String> {

    public final TaggedHolder2 splitter;
    public final SplitStrategy strategy;
    public final CharSequence sequence;
    public int offset;
    public String nextPart;

    public SplitIterator(TaggedHolder2 splitter, SplitStrategy strategy, CharSequence sequence) {
        this.splitter = splitter;
        this.strategy = strategy;
        this.sequence = sequence;
    }

    @Override
    public boolean hasNext() {
        CharFilter trimmer = (CharFilter) splitter.primary;
        // The loop runs while offset <= length, so a trailing separator still yields a final empty
        // part: "a,b," gives "a", "b" and "" unless empty parts are dropped.
        while (nextPart == null && offset <= sequence.length()) {
            int end = offset;
            while (end < sequence.length() && sequence.charAt(end) != strategy.separator) {
                end++;
            }
            int start = offset;
            int stop = end;
            while (start < stop && trimmer.matches(sequence.charAt(start))) {
                start++;
            }
            while (stop > start && trimmer.matches(sequence.charAt(stop - 1))) {
                stop--;
            }
            // offset moves past the separator; after the last part it exceeds the length, which
            // ends the scan.
            offset = end + 1;
            // With the flag set, a part that trims to nothing is dropped and the loop goes on to
            // the next one.
            if (start < stop || !splitter.flag) {
                nextPart = sequence.subSequence(start, stop).toString();
            }
        }
        return nextPart != null;
    }

    @Override
    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String part = nextPart;
        nextPart = null;
        return part;
    }
}
