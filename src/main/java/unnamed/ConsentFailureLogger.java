package unnamed;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/** Logs a failed consent update (MainActivity's banner path, mode 14); the banner then stays off. */
public final class ConsentFailureLogger implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int mode;

    public ConsentFailureLogger(int mode) {
        this.mode = mode;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        Log.w("Fon", "consent update failed: " + error.getMessage());
    }
}
