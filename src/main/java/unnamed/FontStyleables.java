package unnamed;

import iphone.pelvaFen.R;

// Attribute sets of CompatUtils' unreached font-family reader: a family, one of its fonts, and a
// fallback (authority, query, system family).
public final class FontStyleables {

    public static final int[] FONT_FAMILY = R.styleable.FontFamily;
    public static final int[] FONT_FAMILY_FONT = R.styleable.FontFamilyFont;
    public static final int[] FONT_FAMILY_FALLBACK = {R.attr.fontProviderAuthority, R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily};
}
