package unnamed;

import androidx.core.graphics.ColorUtils;

// Colour blending of ResourceTintHelper's unreached tint tables.
public final class ColorMixer {

    /** overlay composited over base. */
    public static int blendColors(int overlay, int base) {
        return ColorUtils.compositeColors(overlay, base);
    }
}
