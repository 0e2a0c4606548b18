package unnamed;

/** A download's progress: bytes so far, the total (0 when unknown) and the Image-size header. */
public final class ProgressInfo {
    public long downloaded;
    public long total;
    public String imageSize;
}
