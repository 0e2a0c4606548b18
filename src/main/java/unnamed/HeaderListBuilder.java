/*
 * Appends name/value pairs in call order and keeps duplicates; add returns the builder so calls
 * can be chained.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

// Collects request headers (ResourceTintHelper's unreached request role).
public class HeaderListBuilder {

    public final List<Pair> headers = new ArrayList<>();

    public HeaderListBuilder add(String name, String value) {
        headers.add(new Pair(name, value));
        return this;
    }
}
