package unnamed;

import android.media.AudioAttributes;

// Audio attributes of DispatchHolder's unreached audio role (type 5), with the platform's defaults:
// unknown content, no flags, media usage, capture by all, automatic spatialization.
public class AudioOptions {
    public int contentType = AudioAttributes.CONTENT_TYPE_UNKNOWN;
    public int flags = 0;
    public int usage = AudioAttributes.USAGE_MEDIA;
    public int allowedCapturePolicy = AudioAttributes.ALLOW_CAPTURE_BY_ALL;
    public int spatializationBehavior = AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO;
}
