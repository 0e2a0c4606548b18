package unnamed;

/**
 * A keyline of a carousel, as KeylineDebugDecoration draws it: its offset along the scroll axis and
 * its mask, from 0 (unmasked) to 1 (fully masked).
 */
public final class Keyline {
    public final float locOffset;
    public final float mask;

    public Keyline(float locOffset, float mask) {
        this.locOffset = locOffset;
        this.mask = mask;
    }
}
