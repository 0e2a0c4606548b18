package unnamed;

import android.content.Context;

/** The settings screen's name for StringArrayAdapter. */
public final class StringListAdapter extends StringArrayAdapter {
    public StringListAdapter(Context context, String[] items, int textColor) {
        super(context, items, textColor);
    }
}
