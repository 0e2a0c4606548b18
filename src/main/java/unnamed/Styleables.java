package unnamed;

import iphone.pelvaFen.R;

// Attribute sets read by ModeHolder's unreached calendar role.
public final class Styleables {

    public static final int[] CALENDAR = R.styleable.MaterialCalendar;
}
