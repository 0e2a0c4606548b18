package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import androidx.core.content.ContextCompat;

// Resource helpers of ModeHolder's unreached calendar role.
public final class ResourceUtils {

    /** The colour list at index: from its resource when it names one, else the plain value. */
    public static ColorStateList getColorStateList(Context context, TypedArray array, int index) {
        int resId = array.getResourceId(index, 0);
        if (resId != 0) {
            ColorStateList colors = ContextCompat.getColorStateList(context, resId);
            if (colors != null) {
                return colors;
            }
        }
        return array.getColorStateList(index);
    }
}
