package unnamed;

import android.content.Context;

// The style of one calendar item, from a style resource (ModeHolder's unreached calendar role).
public class ItemStyle {

    public final Context context;
    public final int styleResId;

    public ItemStyle(Context context, int styleResId) {
        this.context = context;
        this.styleResId = styleResId;
    }

    public static ItemStyle create(Context context, int styleResId) {
        return new ItemStyle(context, styleResId);
    }
}
