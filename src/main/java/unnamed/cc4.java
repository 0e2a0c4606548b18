package unnamed;

import java.util.LinkedHashMap;

// Start tokens by work id (TaggedHolder's unreached token role, tag 12): h removes a token, j
// gives the existing or a new one; c is the map.
public class cc4 {

    public final LinkedHashMap<ql5, nt4> c = new LinkedHashMap<>();

    public nt4 h(ql5 id) {
        return c.remove(id);
    }

    public nt4 j(ql5 id) {
        nt4 token = c.get(id);
        if (token == null) {
            token = new nt4(id);
            c.put(id, token);
        }
        return token;
    }
}
