package unnamed;

import android.net.Uri;

// One font a font provider found: its result code (0 ok) and file (DispatchRunnable's unreached
// emoji-font role, kind 19).
public class FontInfo {

    public final int resultCode;
    public final Uri path;

    public FontInfo(int resultCode, Uri path) {
        this.resultCode = resultCode;
        this.path = path;
    }
}
