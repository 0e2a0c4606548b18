package unnamed;

import java.util.LinkedHashMap;

// Start tokens by work id (TaggedHolder's unreached token role, tag 12): remove takes a token out,
// tokenFor gives the existing or a new one.
public class StartTokenTable {

    public final LinkedHashMap<GenerationalWorkId, StartToken> tokens = new LinkedHashMap<>();

    public StartToken remove(GenerationalWorkId id) {
        return tokens.remove(id);
    }

    public StartToken tokenFor(GenerationalWorkId id) {
        StartToken token = tokens.get(id);
        if (token == null) {
            token = new StartToken(id);
            tokens.put(id, token);
        }
        return token;
    }
}
