package unnamed;

// Audio attributes of DispatchHolder's unreached audio role (type 5), with the platform's defaults:
// unknown content, no flags, media usage, capture by all, automatic spatialization.
public class AudioOptions {
    public int contentType = 0;
    public int flags = 0;
    public int usage = 1;
    public int allowedCapturePolicy = 1;
    public int spatializationBehavior = 0;
}
