package unnamed;

// A family of font files in the app (CompatUtils' unreached font-family reader).
public class FontFileFamily extends FontFamilyEntry {

    public final FontFileEntry[] entries;

    public FontFileFamily(FontFileEntry[] entries) {
        this.entries = entries;
    }
}
