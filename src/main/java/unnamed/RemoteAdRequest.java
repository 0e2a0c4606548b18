package unnamed;

import android.os.Bundle;

// A remote ad request with its extras (TaggedHolder's unreached request role, tag 21).
public class RemoteAdRequest {

    public Bundle extras;
}
