package unnamed;

import java.util.HashMap;

// Serializer map (type -> serializer) of TaggedHolder's unreached model-registry role (tag 9).
public class SerializerMap extends HashMap {
}
