package unnamed;

import java.io.IOException;

// What carries an exchange: told when it fails (SessionIntentHolder's unreached exchange role).
public interface ConnectionCarrier {
    void trackFailure(HttpCall call, IOException e);
}
