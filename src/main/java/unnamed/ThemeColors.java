package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

// Theme colours and the view states tint lists use (ResourceTintHelper's unreached tint tables).
public final class ThemeColors {

    public static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    public static final int[] STATE_ENABLED = {android.R.attr.state_enabled};
    public static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    public static final int[] STATE_ENABLED_CHECKED = {android.R.attr.state_enabled, android.R.attr.state_checked};

    /** The theme's colour list for attr, or null when it has none. */
    public static ColorStateList resolveColorStateList(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColorStateList(0);
        } finally {
            array.recycle();
        }
    }

    /** The theme's colour for attr (0 when it has none). */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    /** The disabled colour for attr: its list's disabled state, else the colour at the theme's disabled alpha. */
    public static int resolveColorAttr(Context context, int attr) {
        ColorStateList colors = resolveColorStateList(context, attr);
        if (colors != null && colors.isStateful()) {
            return colors.getColorForState(STATE_DISABLED, colors.getDefaultColor());
        }
        TypedValue alpha = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, alpha, true);
        int color = resolveColor(context, attr);
        return Color.argb(Math.round(Color.alpha(color) * alpha.getFloat()), Color.red(color), Color.green(color), Color.blue(color));
    }
}
