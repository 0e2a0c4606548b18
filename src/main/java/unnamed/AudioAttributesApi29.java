package unnamed;

import android.media.AudioAttributes;

// Audio attribute setter from API 29 (DispatchHolder's unreached audio role).
public final class AudioAttributesApi29 {

    public static void setAllowedCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }
}
