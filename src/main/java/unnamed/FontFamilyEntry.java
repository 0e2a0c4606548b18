package unnamed;

// A font family read from XML (CompatUtils' unreached font-family reader).
public abstract class FontFamilyEntry {
}
