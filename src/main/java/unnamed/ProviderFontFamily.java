package unnamed;

import java.util.List;

// A family fetched from a font provider, with its fallbacks (CompatUtils' unreached font-family reader).
public class ProviderFontFamily extends FontFamilyEntry {

    public final List requests;
    public final int fetchStrategy;
    public final int timeoutMs;
    public final String systemFontFamily;

    public ProviderFontFamily(List requests, int fetchStrategy, int timeoutMs, String systemFontFamily) {
        this.requests = requests;
        this.fetchStrategy = fetchStrategy;
        this.timeoutMs = timeoutMs;
        this.systemFontFamily = systemFontFamily;
    }
}
