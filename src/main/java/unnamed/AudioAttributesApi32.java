package unnamed;

import android.media.AudioAttributes;

// Audio attribute setter from API 32 (DispatchHolder's unreached audio role).
public final class AudioAttributesApi32 {

    public static void setSpatializationBehavior(AudioAttributes.Builder builder, int behavior) {
        builder.setSpatializationBehavior(behavior);
    }
}
