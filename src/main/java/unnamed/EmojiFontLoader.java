package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

// Fetches the emoji font from a font provider and tells its callback (DispatchRunnable's
// unreached emoji-font role, kind 19).
public class EmojiFontLoader {

    public interface Callback {
        void setMetadata(EmojiMetadata metadata);

        void setFailed(Throwable error);
    }

    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public Callback callback;
    public boolean finished;

    public EmojiFontLoader(Context context, FontRequest request, Callback callback) {
        this.context = context;
        this.request = request;
        this.callback = callback;
    }

    /** The first font the provider answers; result code 1 when it answers none. */
    public FontInfo fetch() throws Exception {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK || result.getFonts().length == 0) {
            return new FontInfo(1, Uri.EMPTY);
        }
        FontsContractCompat.FontInfo font = result.getFonts()[0];
        return new FontInfo(font.getResultCode(), font.getUri());
    }

    public void finish() {
        synchronized (lock) {
            callback = null;
            finished = true;
        }
    }
}
