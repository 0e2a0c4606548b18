package unnamed;

import android.graphics.Color;

import java.util.Locale;

// CSS colour values (TaggedHolder's unreached WebVTT role).
public final class CssColors {

    /** #rrggbb, a colour name, rgb(r,g,b) or rgba(r,g,b,a) as an ARGB int. */
    public static int parse(String value, boolean css) {
        String v = value.replace(" ", "").toLowerCase(Locale.ROOT);
        if (v.startsWith("rgb")) {
            String[] parts = v.substring(v.indexOf('(') + 1, v.indexOf(')')).split(",");
            int alpha = parts.length > 3 ? (int) (Float.parseFloat(parts[3]) * 255) : 255;
            return Color.argb(alpha, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        }
        return Color.parseColor(v);
    }
}
