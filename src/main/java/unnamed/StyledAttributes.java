/*
 * obtain reads the attributes with defStyleAttr and no default style resource. Callers read
 * drawables by index and then call recycle to release the TypedArray.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

// The styled attributes of a view (ModeHolder's unreached progress-bar role).
public class StyledAttributes {

    public final TypedArray array;

    public StyledAttributes(TypedArray array) {
        this.array = array;
    }

    /**
     * The 0 means no fallback style resource is applied.
     */
    public static StyledAttributes obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new StyledAttributes(context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    public Drawable getDrawable(int index) {
        return array.getDrawable(index);
    }

    public void recycle() {
        array.recycle();
    }
}
