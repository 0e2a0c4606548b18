package unnamed;

import java.io.IOException;

// Writes requests and reads responses on a carrier (SessionIntentHolder's unreached exchange role).
public interface StreamCodec {
    ConnectionCarrier getCarrier();

    ResponseBuilder readResponseHeaders(boolean expectContinue) throws IOException;
}
