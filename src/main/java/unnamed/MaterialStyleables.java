package unnamed;

import iphone.pelvaFen.R;

// Attribute sets of CompatUtils' unreached theme checks.
public final class MaterialStyleables {

    public static final int[] THEME_ENFORCEMENT = R.styleable.ThemeEnforcement;
}
