package unnamed;

import android.os.Bundle;

// A remote ad request with its extras n (TaggedHolder's unreached request role, tag 21).
public class ds6 {

    public Bundle n;
}
