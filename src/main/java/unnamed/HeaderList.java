package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// The headers of a request, in order (ResourceTintHelper's unreached request role).
public class HeaderList implements Iterable<Pair2> {

    public final List<Pair2> headers;

    public HeaderList(List<Pair2> headers) {
        this.headers = new ArrayList<>(headers);
    }

    public int size() {
        return headers.size();
    }

    @Override
    public Iterator<Pair2> iterator() {
        return headers.iterator();
    }
}
