package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// The headers of a request, in order (ResourceTintHelper's unreached request role).
public class HeaderList implements Iterable<Pair> {

    public final List<Pair> headers;

    public HeaderList(List<Pair> headers) {
        this.headers = new ArrayList<>(headers);
    }

    public int size() {
        return headers.size();
    }

    @Override
    public Iterator<Pair> iterator() {
        return headers.iterator();
    }
}
